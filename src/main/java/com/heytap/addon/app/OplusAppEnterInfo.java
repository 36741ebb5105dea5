/*
 * Holds details about an app being entered, backed by either the Oplus or the Color platform
 * record. The public constructor creates an empty record for the current platform, while the
 * package-private constructors wrap an existing one. Each getter and setter reads or writes the
 * matching public field on that record, so changes show through to anyone else holding the same
 * record. Every accessor branches on VersionUtil.isOplus(), not on which field is non-null.
 */
package com.heytap.addon.app;

import android.content.Intent;
import android.os.Bundle;

import com.color.app.ColorAppEnterInfo;

import util.VersionUtil;

public class OplusAppEnterInfo {
    /**
     * Both branches of the static block assign 1 and 2, so these values do not depend on the
     * platform check.
     */
    public static int SWITCH_TYPE_ACTIVITY = 0;
    public static int SWITCH_TYPE_APP = 0;
    /**
     * Only one of the two record fields is set per instance; the other stays null.
     */
    private ColorAppEnterInfo mAppEnterInfo;
    private com.oplus.app.OplusAppEnterInfo mOplusAppEnterInfo;

    static {
        if (VersionUtil.isOplus()) {
            SWITCH_TYPE_ACTIVITY = 1;
            SWITCH_TYPE_APP = 2;
        } else {
            SWITCH_TYPE_ACTIVITY = 1;
            SWITCH_TYPE_APP = 2;
        }
    }

    public OplusAppEnterInfo() {
        if (VersionUtil.isOplus()) {
            this.mOplusAppEnterInfo = new com.oplus.app.OplusAppEnterInfo();
        } else {
            this.mAppEnterInfo = new ColorAppEnterInfo();
        }
    }

    /**
     * The record passed in must match VersionUtil.isOplus(), or every accessor reads the field
     * that is still null.
     */
    OplusAppEnterInfo(com.oplus.app.OplusAppEnterInfo oplusAppEnterInfo) {
        this.mOplusAppEnterInfo = oplusAppEnterInfo;
    }

    OplusAppEnterInfo(ColorAppEnterInfo colorAppEnterInfo) {
        this.mAppEnterInfo = colorAppEnterInfo;
    }

    /**
     * Returns the record's Bundle itself, not a copy, so edits to it change the wrapped record.
     */
    public Bundle getExtension() {
        return VersionUtil.isOplus() ? this.mOplusAppEnterInfo.extension : this.mAppEnterInfo.extension;
    }

    public boolean getFirstStart() {
        return VersionUtil.isOplus() ? this.mOplusAppEnterInfo.firstStart : this.mAppEnterInfo.firstStart;
    }

    public Intent getIntent() {
        return VersionUtil.isOplus() ? this.mOplusAppEnterInfo.intent : this.mAppEnterInfo.intent;
    }

    public String getLaunchedFromPackage() {
        return VersionUtil.isOplus() ? this.mOplusAppEnterInfo.launchedFromPackage : this.mAppEnterInfo.launchedFromPackage;
    }

    /**
     * Reads the record's multiApp field; the method name is kept as spelled.
     */
    public boolean getMutiApp() {
        return VersionUtil.isOplus() ? this.mOplusAppEnterInfo.multiApp : this.mAppEnterInfo.multiApp;
    }

    public String getTargetName() {
        return VersionUtil.isOplus() ? this.mOplusAppEnterInfo.targetName : this.mAppEnterInfo.targetName;
    }

    public int getWindowMode() {
        return VersionUtil.isOplus() ? this.mOplusAppEnterInfo.windowMode : this.mAppEnterInfo.windowMode;
    }

    /**
     * Stores the given reference directly on the wrapped record, null included.
     */
    public void setExtension(Bundle bundle) {
        if (VersionUtil.isOplus()) {
            this.mOplusAppEnterInfo.extension = bundle;
        } else {
            this.mAppEnterInfo.extension = bundle;
        }
    }

    public void setFirstStart(boolean z) {
        if (VersionUtil.isOplus()) {
            this.mOplusAppEnterInfo.firstStart = z;
        } else {
            this.mAppEnterInfo.firstStart = z;
        }
    }

    public void setIntent(Intent intent) {
        if (VersionUtil.isOplus()) {
            this.mOplusAppEnterInfo.intent = intent;
        } else {
            this.mAppEnterInfo.intent = intent;
        }
    }

    public void setLaunchedFromPackage(String str) {
        if (VersionUtil.isOplus()) {
            this.mOplusAppEnterInfo.launchedFromPackage = str;
        } else {
            this.mAppEnterInfo.launchedFromPackage = str;
        }
    }

    /**
     * Writes the record's multiApp field.
     */
    public void setMutiApp(boolean z) {
        if (VersionUtil.isOplus()) {
            this.mOplusAppEnterInfo.multiApp = z;
        } else {
            this.mAppEnterInfo.multiApp = z;
        }
    }

    public void setTargetName(String str) {
        if (VersionUtil.isOplus()) {
            this.mOplusAppEnterInfo.targetName = str;
        } else {
            this.mAppEnterInfo.targetName = str;
        }
    }

    public void setWindowMode(int i) {
        if (VersionUtil.isOplus()) {
            this.mOplusAppEnterInfo.windowMode = i;
        } else {
            this.mAppEnterInfo.windowMode = i;
        }
    }

    @Override
    public String toString() {
        // The text comes entirely from the wrapped platform record.
        return VersionUtil.isOplus() ? this.mOplusAppEnterInfo.toString() : this.mAppEnterInfo.toString();
    }
}
