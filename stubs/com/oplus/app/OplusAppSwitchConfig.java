// Stand-in for the vendor OS app-switch observer config: the activities and packages an observer watches.
package com.oplus.app;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class OplusAppSwitchConfig {
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_PACKAGE = 2;

    public HashSet<String> mActivitySet = new HashSet<>();
    public HashSet<String> mPackageSet = new HashSet<>();
    public int observerFingerPrint;

    public void addAppConfig(int type, List<String> configs) {
        HashSet<String> set = type == TYPE_ACTIVITY ? mActivitySet : type == TYPE_PACKAGE ? mPackageSet : null;
        if (set != null && configs != null) {
            set.addAll(configs);
        }
    }

    public List<String> getConfigs(int type) {
        return new ArrayList<>(type == TYPE_ACTIVITY ? mActivitySet : type == TYPE_PACKAGE ? mPackageSet
                : new HashSet<String>());
    }

    public void removeAppConfig(int type) {
        if (type == TYPE_ACTIVITY) {
            mActivitySet.clear();
        } else if (type == TYPE_PACKAGE) {
            mPackageSet.clear();
        }
    }

    @Override
    public String toString() {
        return "OplusAppSwitchConfig{activities=" + mActivitySet + ", packages=" + mPackageSet + "}";
    }
}
