// Stand-in for the vendor UI library's panel size helper, answering as a plain phone (no multi-window): a panel may
// reach from the status bar to the bottom of the app's window.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.garberex.appcompat.uiutil.UIUtil;

public final class COUIPanelMultiWindowUtils {
    private COUIPanelMultiWindowUtils() {
    }

    public static int getPanelMaxHeight(Context context, Configuration configuration) {
        Resources resources = context.getResources();
        int windowHeight = configuration == null ? resources.getDisplayMetrics().heightPixels
                : Math.round(configuration.screenHeightDp * resources.getDisplayMetrics().density);
        return windowHeight - UIUtil.getStatusBarHeight(context);
    }
}
