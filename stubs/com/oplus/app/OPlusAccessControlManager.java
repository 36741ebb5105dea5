// Stand-in for the vendor OS app-lock (access control) manager. A plain device has no app locked or hidden, so the
// queries answer empty / false; observers register and never fire.
package com.oplus.app;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OPlusAccessControlManager {
    public static final int USER_CURRENT = -2;

    private static final OPlusAccessControlManager sInstance = new OPlusAccessControlManager();

    private final Set<IOplusAccessControlObserver> mObservers = new HashSet<>();

    public static OPlusAccessControlManager getInstance() {
        return sInstance;
    }

    public Map<String, Integer> getAccessControlAppsInfo(String type, int userId) {
        return new HashMap<>();
    }

    public boolean getAccessControlEnabled(String type, int userId) {
        return false;
    }

    public boolean getApplicationAccessControlEnabledAsUser(String packageName, int userId) {
        return false;
    }

    public Map<String, Integer> getPrivacyAppInfo(int userId) {
        return new HashMap<>();
    }

    public synchronized void registerAccessControlObserver(String type, IOplusAccessControlObserver observer) {
        mObservers.add(observer);
    }

    public synchronized void unregisterAccessControlObserver(String type, IOplusAccessControlObserver observer) {
        mObservers.remove(observer);
    }
}
