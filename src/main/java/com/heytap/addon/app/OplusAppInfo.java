/*
 * Wraps an Oplus or a Color app-info record and copies its appInfo and windowingMode into public
 * fields when the wrapper is built.
 */
package com.heytap.addon.app;

import android.content.pm.ApplicationInfo;

import com.color.app.ColorAppInfo;

import util.VersionUtil;

public class OplusAppInfo {
    public static int ACTIVITY_TYPE_RECENTS = 0;
    public static int WINDOWING_MODE_PINNED = 0;
    public ApplicationInfo appInfo;
    private ColorAppInfo mColorAppInfo;
    private com.oplus.app.OplusAppInfo mOplusAppInfo;
    public int windowingMode;

    static {
        // Both branches assign 3 and 2, so the values are the same on either platform.
        if (VersionUtil.isOplus()) {
            ACTIVITY_TYPE_RECENTS = 3;
            WINDOWING_MODE_PINNED = 2;
        } else {
            ACTIVITY_TYPE_RECENTS = 3;
            WINDOWING_MODE_PINNED = 2;
        }
    }

    public OplusAppInfo(com.oplus.app.OplusAppInfo oplusAppInfo) {
        this.mOplusAppInfo = oplusAppInfo;
        // These are copied once here; later changes to the wrapped record's windowingMode are not
        // reflected, though appInfo still points to the same object.
        this.appInfo = oplusAppInfo.appInfo;
        this.windowingMode = oplusAppInfo.windowingMode;
    }

    public OplusAppInfo(ColorAppInfo colorAppInfo) {
        this.mColorAppInfo = colorAppInfo;
        this.appInfo = colorAppInfo.appInfo;
        this.windowingMode = colorAppInfo.windowingMode;
    }
}
