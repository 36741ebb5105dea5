// Stand-in for the vendor OS app-switch service client. The service is there on a current device (version 1), so
// observers register; on this host no other app comes or goes, so they never fire.
package com.oplus.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OplusAppSwitchManager {
    public static final int APP_SWITCH_VERSION = 1;

    private static final OplusAppSwitchManager sInstance = new OplusAppSwitchManager();

    private final Map<OnAppSwitchObserver, OplusAppSwitchConfig> mObservers = new HashMap<>();

    public interface OnAppSwitchObserver {
        void onAppEnter(OplusAppEnterInfo info);

        void onAppExit(OplusAppExitInfo info);

        void onActivityEnter(OplusAppEnterInfo info);

        void onActivityExit(OplusAppExitInfo info);
    }

    public static OplusAppSwitchManager getInstance() {
        return sInstance;
    }

    public synchronized boolean registerAppSwitchObserver(Context context, OnAppSwitchObserver observer,
            OplusAppSwitchConfig config) {
        if (observer == null) {
            return false;
        }
        mObservers.put(observer, config);
        return true;
    }

    public synchronized boolean unregisterAppSwitchObserver(Context context, OnAppSwitchObserver observer) {
        return mObservers.remove(observer) != null;
    }
}
