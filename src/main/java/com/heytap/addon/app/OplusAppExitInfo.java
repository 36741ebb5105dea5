/*
 * Holds details about an app being exited and about the activity resuming after it, backed by
 * either the Oplus or the Color platform record. The public constructor creates a fresh record for
 * the current platform, and the package-private constructors wrap one that already exists. Every
 * getter and setter branches on VersionUtil.isOplus() and reads or writes the matching public
 * field of the record. Writes go straight to the shared record, so anyone else holding it sees
 * them.
 */
package com.heytap.addon.app;

import android.os.Bundle;

import com.color.app.ColorAppExitInfo;

import util.VersionUtil;

public class OplusAppExitInfo {
    /**
     * The static block sets APP_SWITCH_VERSION to 1 and the switch types to 1 and 2 in both
     * branches, so the values match on either platform.
     */
    public static int APP_SWITCH_VERSION = 0;
    public static int SWITCH_TYPE_ACTIVITY = 0;
    public static int SWITCH_TYPE_APP = 0;
    /**
     * Per instance only one record field is non-null; which one is fixed by the constructor used.
     */
    private ColorAppExitInfo mAppExitInfo;
    private com.oplus.app.OplusAppExitInfo mOplusAppExitInfo;

    static {
        if (VersionUtil.isOplus()) {
            SWITCH_TYPE_ACTIVITY = 1;
            SWITCH_TYPE_APP = 2;
            APP_SWITCH_VERSION = 1;
        } else {
            SWITCH_TYPE_ACTIVITY = 1;
            SWITCH_TYPE_APP = 2;
            APP_SWITCH_VERSION = 1;
        }
    }

    public OplusAppExitInfo() {
        if (VersionUtil.isOplus()) {
            this.mOplusAppExitInfo = new com.oplus.app.OplusAppExitInfo();
        } else {
            this.mAppExitInfo = new ColorAppExitInfo();
        }
    }

    /**
     * The wrapped record must match VersionUtil.isOplus(), because accessors pick the field by
     * that check; a mismatch leaves them reading a null field.
     */
    OplusAppExitInfo(com.oplus.app.OplusAppExitInfo oplusAppExitInfo) {
        this.mOplusAppExitInfo = oplusAppExitInfo;
    }

    OplusAppExitInfo(ColorAppExitInfo colorAppExitInfo) {
        this.mAppExitInfo = colorAppExitInfo;
    }

    /**
     * Returns the record's own Bundle, so changes to it change the record.
     */
    public Bundle getExtension() {
        return VersionUtil.isOplus() ? this.mOplusAppExitInfo.extension : this.mAppExitInfo.extension;
    }

    /**
     * When this is false, the resuming name, package and mode fields may not describe any
     * activity; that depends on whoever filled the record.
     */
    public boolean getHasResumingActivity() {
        return VersionUtil.isOplus() ? this.mOplusAppExitInfo.hasResumingActivity : this.mAppExitInfo.hasResumingActivity;
    }

    public boolean getIsResumingFirstStart() {
        return VersionUtil.isOplus() ? this.mOplusAppExitInfo.isResumingFirstStart : this.mAppExitInfo.isResumingFirstStart;
    }

    public boolean getIsResumingMultiApp() {
        return VersionUtil.isOplus() ? this.mOplusAppExitInfo.isResumingMultiApp : this.mAppExitInfo.isResumingMultiApp;
    }

    public String getResumingActivityName() {
        return VersionUtil.isOplus() ? this.mOplusAppExitInfo.resumingActivityName : this.mAppExitInfo.resumingActivityName;
    }

    public String getResumingPackageName() {
        return VersionUtil.isOplus() ? this.mOplusAppExitInfo.resumingPackageName : this.mAppExitInfo.resumingPackageName;
    }

    public int getResumingWindowMode() {
        return VersionUtil.isOplus() ? this.mOplusAppExitInfo.resumingWindowMode : this.mAppExitInfo.resumingWindowMode;
    }

    public String getTargetName() {
        return VersionUtil.isOplus() ? this.mOplusAppExitInfo.targetName : this.mAppExitInfo.targetName;
    }

    /**
     * Assigns the reference directly to the record, null included.
     */
    public void setExtension(Bundle bundle) {
        if (VersionUtil.isOplus()) {
            this.mOplusAppExitInfo.extension = bundle;
        } else {
            this.mAppExitInfo.extension = bundle;
        }
    }

    public void setHasResumingActivity(boolean z) {
        if (VersionUtil.isOplus()) {
            this.mOplusAppExitInfo.hasResumingActivity = z;
        } else {
            this.mAppExitInfo.hasResumingActivity = z;
        }
    }

    public void setIsResumingFirstStart(boolean z) {
        if (VersionUtil.isOplus()) {
            this.mOplusAppExitInfo.isResumingFirstStart = z;
        } else {
            this.mAppExitInfo.isResumingFirstStart = z;
        }
    }

    public void setIsResumingMultiApp(boolean z) {
        if (VersionUtil.isOplus()) {
            this.mOplusAppExitInfo.isResumingMultiApp = z;
        } else {
            this.mAppExitInfo.isResumingMultiApp = z;
        }
    }

    public void setResumingActivityName(String str) {
        if (VersionUtil.isOplus()) {
            this.mOplusAppExitInfo.resumingActivityName = str;
        } else {
            this.mAppExitInfo.resumingActivityName = str;
        }
    }

    public void setResumingPackageName(String str) {
        if (VersionUtil.isOplus()) {
            this.mOplusAppExitInfo.resumingPackageName = str;
        } else {
            this.mAppExitInfo.resumingPackageName = str;
        }
    }

    /**
     * The value is stored as given, with no range check.
     */
    public void setResumingWindowMode(int i) {
        if (VersionUtil.isOplus()) {
            this.mOplusAppExitInfo.resumingWindowMode = i;
        } else {
            this.mAppExitInfo.resumingWindowMode = i;
        }
    }

    public void setTargetName(String str) {
        if (VersionUtil.isOplus()) {
            this.mOplusAppExitInfo.targetName = str;
        } else {
            this.mAppExitInfo.targetName = str;
        }
    }

    @Override
    public String toString() {
        // Delegates formatting to the wrapped platform record.
        return VersionUtil.isOplus() ? this.mOplusAppExitInfo.toString() : this.mAppExitInfo.toString();
    }
}
