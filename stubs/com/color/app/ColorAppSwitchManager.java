// Stand-in for the pre-R vendor OS app-switch service client (mirror of com.oplus.app.OplusAppSwitchManager):
// observers register and never fire.
package com.color.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ColorAppSwitchManager {
    public static final int APP_SWITCH_VERSION = com.oplus.app.OplusAppSwitchManager.APP_SWITCH_VERSION;

    private static final ColorAppSwitchManager sInstance = new ColorAppSwitchManager();

    private final Map<OnAppSwitchObserver, ColorAppSwitchConfig> mObservers = new HashMap<>();

    public interface OnAppSwitchObserver {
        void onAppEnter(ColorAppEnterInfo info);

        void onAppExit(ColorAppExitInfo info);

        void onActivityEnter(ColorAppEnterInfo info);

        void onActivityExit(ColorAppExitInfo info);
    }

    public static ColorAppSwitchManager getInstance() {
        return sInstance;
    }

    public synchronized boolean registerAppSwitchObserver(Context context, OnAppSwitchObserver observer,
            ColorAppSwitchConfig config) {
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
