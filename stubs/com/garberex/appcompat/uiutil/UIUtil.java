// Stand-in for the vendor UI library's screen helper: sizes from the platform's display and dimensions.
package com.garberex.appcompat.uiutil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class UIUtil {
    /** Below this smallest width (dp) of the real screen a screen is small (a phone, not a tablet). */
    private static final int SMALL_SCREEN_MAX_DP = 600;

    private UIUtil() {
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthRealSize(Context context) {
        return realSize(context).x;
    }

    public static int getScreenHeightRealSize(Context context) {
        return realSize(context).y;
    }

    public static boolean isSmallScreenBaseOnRealSize(Context context) {
        Point size = realSize(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(size.x, size.y) / metrics.density < SMALL_SCREEN_MAX_DP;
    }

    private static Point realSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }
}
