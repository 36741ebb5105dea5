// Stand-in for the vendor addon SDK's feature-list wrapper (not in the tree): hands on to the OS feature list.
package com.heytap.addon.content;

import android.content.Context;

public class OplusFeatureConfigManager {
    private static final OplusFeatureConfigManager sInstance = new OplusFeatureConfigManager();

    public static OplusFeatureConfigManager getInstance(Context context) {
        return sInstance;
    }

    public boolean hasFeature(String name) {
        return com.oplus.content.OplusFeatureConfigManager.getInstance().hasFeature(name);
    }
}
