/*
 * Wraps one of two underlying app switch config objects and forwards every call to it. The
 * constructor picks the delegate with PlatformUtils.isOplus(), and each method checks that flag
 * again to choose which field to use. Because the constructor fills only one of the two fields,
 * every method depends on the flag giving the same answer as it did at construction. If it did
 * not, the method would dereference the null field and throw NullPointerException.
 * OplusAppSwitchManager reads the delegate fields directly when it registers an observer.
 */
package com.heytap.addon.app;

import com.color.app.ColorAppSwitchConfig;

import java.util.HashSet;
import java.util.List;

import l6.PlatformUtils;

/**
 * This class defines the configuration of the enter/exit info will receive from
 * APP switch manager.
 *
 * @oplus.hide
 */
public class OplusAppSwitchConfig {
    /**
     * Set in the static block below. Both branches assign 1 to TYPE_ACTIVITY and 2 to
     * TYPE_PACKAGE, and callers pass these as the type argument.
     */
    public static int TYPE_ACTIVITY;
    public static int TYPE_PACKAGE;

    /**
     * These are package-private so OplusAppSwitchManager can hand the matching delegate to the
     * platform manager. Only the field chosen by the constructor is non-null.
     */
    com.oplus.app.OplusAppSwitchConfig mOplusAppSwitchConfig;
    ColorAppSwitchConfig mAppSwitchConfig;

    static {
        // The values do not depend on the branch taken, so TYPE_ACTIVITY is 1 on either platform.
        if (PlatformUtils.isOplus()) {
            TYPE_ACTIVITY = 1;
            TYPE_PACKAGE = 2;
        } else {
            TYPE_ACTIVITY = 1;
            TYPE_PACKAGE = 2;
        }
    }

    /**
     * Only the delegate for the current platform is created. The other field stays null for the
     * life of this object.
     */
    public OplusAppSwitchConfig() {
        if (PlatformUtils.isOplus()) {
            mOplusAppSwitchConfig = new com.oplus.app.OplusAppSwitchConfig();
        } else {
            mAppSwitchConfig = new ColorAppSwitchConfig();
        }
    }

    /**
     * The type and the list are passed through unchanged. How they are stored is decided by the
     * delegate.
     */
    public void addAppConfig(int type, List<String> configs) {
        if (PlatformUtils.isOplus()) {
            mOplusAppSwitchConfig.addAppConfig(type, configs);
        } else {
            mAppSwitchConfig.addAppConfig(type, configs);
        }
    }

    /**
     * Returns the delegate's field reference itself, not a copy, so changes to the returned set
     * show up in the config.
     */
    public HashSet<String> getActivitySet() {
        if (PlatformUtils.isOplus()) {
            return mOplusAppSwitchConfig.mActivitySet;
        } else {
            return mAppSwitchConfig.mActivitySet;
        }
    }

    public List<String> getConfigs(int type) {
        if (PlatformUtils.isOplus()) {
            return mOplusAppSwitchConfig.getConfigs(type);
        } else {
            return mAppSwitchConfig.getConfigs(type);
        }
    }

    public int getObserverFingerPrint() {
        if (PlatformUtils.isOplus()) {
            return mOplusAppSwitchConfig.observerFingerPrint;
        } else {
            return mAppSwitchConfig.observerFingerPrint;
        }
    }

    public HashSet<String> getPackageSet() {
        if (PlatformUtils.isOplus()) {
            return mOplusAppSwitchConfig.mPackageSet;
        } else {
            return mAppSwitchConfig.mPackageSet;
        }
    }

    public void removeAppConfig(int type) {
        if (PlatformUtils.isOplus()) {
            mOplusAppSwitchConfig.removeAppConfig(type);
        } else {
            mAppSwitchConfig.removeAppConfig(type);
        }
    }

    /**
     * Replaces the delegate's set with the caller's object rather than copying its contents. Later
     * changes to the caller's set are therefore seen by the config.
     */
    public void setActivitySet(HashSet<String> mActivitySet) {
        if (PlatformUtils.isOplus()) {
            mOplusAppSwitchConfig.mActivitySet = mActivitySet;
        } else {
            mAppSwitchConfig.mActivitySet = mActivitySet;
        }
    }

    /**
     * Writes straight into the delegate's public field, with no checks on the value.
     */
    public void setObserverFingerPrint(int observerFingerPrint) {
        if (PlatformUtils.isOplus()) {
            mOplusAppSwitchConfig.observerFingerPrint = observerFingerPrint;
        } else {
            mAppSwitchConfig.observerFingerPrint = observerFingerPrint;
        }
    }

    public void setPackageSet(HashSet<String> mPackageSet) {
        if (PlatformUtils.isOplus()) {
            mOplusAppSwitchConfig.mPackageSet = mPackageSet;
        } else {
            mAppSwitchConfig.mPackageSet = mPackageSet;
        }
    }

    @Override
    public String toString() {
        if (PlatformUtils.isOplus()) {
            return mOplusAppSwitchConfig.toString();
        } else {
            return mAppSwitchConfig.toString();
        }
    }
}
