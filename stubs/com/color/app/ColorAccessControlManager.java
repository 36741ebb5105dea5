// Stand-in for the pre-R vendor OS app-lock manager (mirror of com.oplus.app.OPlusAccessControlManager).
package com.color.app;

import com.oplus.app.OPlusAccessControlManager;

import java.util.Map;

public class ColorAccessControlManager {
    public static final int USER_CURRENT = OPlusAccessControlManager.USER_CURRENT;

    private static final ColorAccessControlManager sInstance = new ColorAccessControlManager();

    public static ColorAccessControlManager getInstance() {
        return sInstance;
    }

    public boolean getApplicationAccessControlEnabledAsUser(String packageName, int userId) {
        return OPlusAccessControlManager.getInstance().getApplicationAccessControlEnabledAsUser(packageName, userId);
    }

    public Map<String, Integer> getPrivacyAppInfo(int userId) {
        return OPlusAccessControlManager.getInstance().getPrivacyAppInfo(userId);
    }
}
