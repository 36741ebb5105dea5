// Stand-in for the vendor OS page crawler (reads the named app's page for a favourite). On this host no other app's
// page can be read, so the crawl answers at once, as the OS does for a page it cannot read: the package name and an
// error.
package com.oplus.favorite;

import android.os.Bundle;

import com.oplus.direct.OplusDirectFindCallback;
import com.oplus.direct.OplusDirectFindResult;

import org.json.JSONException;
import org.json.JSONObject;

public class OplusFavoriteHelper {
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
        bundle.putString("result_error", "page not readable: " + packageName);
        callback.onDirectInfoFound(result);
    }
}
