// Stand-in for the vendor OS zoom (floating) window manager, answering as a plain phone: no zoom window is shown and
// no app can be opened in one.
package com.oplus.zoomwindow;

import android.content.Intent;
import android.os.Bundle;

public class OplusZoomWindowManager {
    private static final OplusZoomWindowManager sInstance = new OplusZoomWindowManager();

    public static OplusZoomWindowManager getInstance() {
        return sInstance;
    }

    public OplusZoomWindowInfo getCurrentZoomWindowState() {
        return new OplusZoomWindowInfo();
    }

    public boolean isSupportZoomMode(String packageName, int userId, String callPackage, Bundle extension) {
        return false;
    }

    /** Returns the zoom window's task id, or -1: nothing is started in a zoom window here. */
    public int startZoomWindow(Intent intent, Bundle options, int userId, String callPackage) {
        return -1;
    }
}
