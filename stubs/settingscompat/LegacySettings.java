// Stand-in for the vendor compat SDK's per-user system settings before Android 14: the platform's own settings (this
// host has one user).
package settingscompat;

import android.app.ActivityThread;
import android.provider.Settings;

public class LegacySettings {
    public static int getSystemIntForUser(String name, int def, int userId) {
        return Settings.System.getInt(ActivityThread.currentApplication().getContentResolver(), name, def);
    }
}
