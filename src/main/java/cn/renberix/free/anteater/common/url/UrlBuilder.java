/*
 * Adds query parameters to a URL string through Android's Uri builder, which encodes each key and
 * value.
 */
package cn.renberix.free.anteater.common.url;

import android.net.Uri;

import java.util.Map;

/**
 * <p>Url工具类</p>
 */

public class UrlBuilder {

    public static String appendParams(String url, Map<String, String> params) {
        if (url == null) {
            return null;
        }
        if (params == null) {
            return url;
        }

        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String p : params.keySet()) {
            builder.appendQueryParameter(p, params.get(p));
        }
        return builder.build().toString();
    }
}
