/*
 * Holds one lazily created PrefsManager that opens a private SharedPreferences file named by the
 * registered PrefsConfig component. getPreferences returns null until initPreferences has run, so
 * callers such as RemoteConfigManager.saveLastCheckTime depend on that call coming first.
 */
package cn.renberix.free.anteater.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.renberix.free.anteater.common.ComponentManager;
import cn.renberix.free.anteater.common.base.BaseComponent;

/**
 * <p>偏好设置管理</p>
 */

public class PrefsManager extends BaseComponent {

    private static volatile PrefsManager instance;

    private SharedPreferences preferences;

    private PrefsManager() {

    }

    public static PrefsManager getInstance() {
        // Double-checked locking on a volatile field, as in the other managers, so only one
        // instance is created across threads.
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }

        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void initPreferences() {
        PrefsConfig prefsConfig = ComponentManager.getInstance().getComponent(PrefsConfig.class);
        // MODE_PRIVATE limits the file to the calling application.
        preferences = getContext().getSharedPreferences(prefsConfig.getPrefsName(), Context.MODE_PRIVATE);
    }

}
