/*
 * Forwards whitelist and stage-protect calls to one of two platform whitelist managers. The
 * constructor builds that manager from the given Context, choosing it with
 * PlatformUtils.isOplus(). Each method checks the flag again and calls the same-named delegate
 * method, returning its result unchanged. That assumes the flag never changes after construction,
 * because the other field is left null.
 */
package com.heytap.addon.app;

import android.app.OppoWhiteListManager;
import android.content.Context;

import java.util.ArrayList;

import l6.PlatformUtils;

public class OplusWhiteListManager {

    /**
     * Package-private. Only the field matching the platform at construction is non-null.
     */
    android.app.OplusWhiteListManager mOplusWhiteListManager;
    OppoWhiteListManager mOppoWhiteListManager;

    public OplusWhiteListManager(Context context) {
        if (PlatformUtils.isOplus()) {
            mOplusWhiteListManager = new android.app.OplusWhiteListManager(context);
        } else {
            mOppoWhiteListManager = new OppoWhiteListManager(context);
        }
    }

    /**
     * The package name and mode are passed through as given. How they are kept is up to the
     * delegate.
     */
    public void addStageProtectInfo(String packageName, long mode) {
        if (PlatformUtils.isOplus()) {
            mOplusWhiteListManager.addStageProtectInfo(packageName, mode);
        } else {
            mOppoWhiteListManager.addStageProtectInfo(packageName, mode);
        }
    }

    public ArrayList<String> getGlobalProcessWhiteList() {
        if (PlatformUtils.isOplus()) {
            return mOplusWhiteListManager.getGlobalProcessWhiteList();
        } else {
            return mOppoWhiteListManager.getGlobalProcessWhiteList();
        }
    }

    public ArrayList<String> getGlobalWhiteList() {
        if (PlatformUtils.isOplus()) {
            return mOplusWhiteListManager.getGlobalWhiteList();
        } else {
            return mOppoWhiteListManager.getGlobalWhiteList();
        }
    }

    /**
     * Both arguments, including i, go to the delegate unchanged, and its list is returned without
     * copying.
     */
    public ArrayList<String> getStageProtectListFromPkg(String packageName, int i) {
        if (PlatformUtils.isOplus()) {
            return mOplusWhiteListManager.getStageProtectListFromPkg(packageName, i);
        } else {
            return mOppoWhiteListManager.getStageProtectListFromPkg(packageName, i);
        }
    }

    public void removeStageProtectInfo(String packageName) {
        if (PlatformUtils.isOplus()) {
            mOplusWhiteListManager.removeStageProtectInfo(packageName);
        } else {
            mOppoWhiteListManager.removeStageProtectInfo(packageName);
        }
    }

    /**
     * This overload calls the delegate's one-argument getGlobalWhiteList. The no-argument form
     * above calls the delegate's no-argument method.
     */
    public ArrayList<String> getGlobalWhiteList(int i) {
        if (PlatformUtils.isOplus()) {
            return mOplusWhiteListManager.getGlobalWhiteList(i);
        } else {
            return mOppoWhiteListManager.getGlobalWhiteList(i);
        }
    }
}
