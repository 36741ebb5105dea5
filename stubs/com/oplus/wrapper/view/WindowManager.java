// Stand-in for the vendor OS wrapper of the platform's hidden window types.
package com.oplus.wrapper.view;

public class WindowManager {
    public static class LayoutParams {
        public static final int TYPE_NAVIGATION_BAR = android.view.WindowManager.LayoutParams.TYPE_NAVIGATION_BAR;
        public static final int TYPE_NAVIGATION_BAR_PANEL =
                android.view.WindowManager.LayoutParams.TYPE_NAVIGATION_BAR_PANEL;
        public static final int TYPE_STATUS_BAR_SUB_PANEL =
                android.view.WindowManager.LayoutParams.TYPE_STATUS_BAR_SUB_PANEL;
    }
}
