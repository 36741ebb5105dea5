// Stand-in for the vendor OS app-feature provider client (members under their shrunk names: i = is the feature on,
// c = the feature's boolean value). A plain phone's provider lists none of the features the app asks about.
package com.oplus.coreapp.appfeature;

import android.content.ContentResolver;

public class AppFeatureProviderUtils {
    public static boolean i(ContentResolver resolver, String feature) {
        return false;
    }

    public static boolean c(ContentResolver resolver, String feature, boolean defaultValue) {
        return defaultValue;
    }
}
