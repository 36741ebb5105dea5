// Stand-in for the vendor OS feature list. A feature is there when the platform's PackageManager declares it, so a
// plain phone has none of the vendor features (no fold, no tablet, no pocket studio) unless a test declares one.
package com.oplus.content;

import android.app.ActivityThread;
import android.content.Context;

public class OplusFeatureConfigManager {
    private static OplusFeatureConfigManager sInstance;

    private final Context mContext;

    private OplusFeatureConfigManager(Context context) {
        mContext = context;
    }

    public static synchronized OplusFeatureConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new OplusFeatureConfigManager(ActivityThread.currentApplication());
        }
        return sInstance;
    }

    public boolean hasFeature(String name) {
        return mContext.getPackageManager().hasSystemFeature(name);
    }
}
