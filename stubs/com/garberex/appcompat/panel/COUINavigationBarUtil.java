// Stand-in for the vendor UI library's navigation bar helper: reads the platform's own configuration.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.content.res.Resources;

public final class COUINavigationBarUtil {
    private COUINavigationBarUtil() {
    }

    public static boolean isNavigationBarShow(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && resources.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        if (!isNavigationBarShow(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
