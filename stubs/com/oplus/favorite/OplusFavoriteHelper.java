// Stand-in for the vendor OS page crawler (reads the named app's page for a favourite). On this host the page on
// screen is the one the setting sylabex.page names ("title|url"), as the screen is the picture sylabex.screen names;
// the crawl answers at once with the package name and that page's title and link, or, with no such setting, with an
// error, as the OS does for a page it cannot read.
package com.oplus.favorite;

import android.os.Bundle;

import com.oplus.direct.OplusDirectFindCallback;
import com.oplus.direct.OplusDirectFindResult;

import org.json.JSONException;
import org.json.JSONObject;

public class OplusFavoriteHelper {
    public static final String PAGE_PROPERTY = "sylabex.page";

    public static void startCrawl(OplusDirectFindCallback callback, String command) {
        String packageName = "";
        try {
            packageName = new JSONObject(command).optString("package_name");
        } catch (JSONException e) {
            // A command that is not JSON names no package.
        }
        OplusDirectFindResult result = new OplusDirectFindResult();
        Bundle bundle = result.getBundle();
        bundle.putString("package_name", packageName);
        String page = System.getProperty(PAGE_PROPERTY);
        if (page != null && page.contains("|")) {
            bundle.putString("title", page.substring(0, page.indexOf('|')));
            bundle.putString("url", page.substring(page.indexOf('|') + 1));
        } else {
            bundle.putString("result_error", "page not readable: " + packageName);
        }
        callback.onDirectInfoFound(result);
    }
}
