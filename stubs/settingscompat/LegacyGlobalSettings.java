// Stand-in for the vendor compat SDK's global settings writer before Android 14: the platform's own global settings.
package settingscompat;

import android.app.ActivityThread;
import android.provider.Settings;

public class LegacyGlobalSettings {
    public static boolean putGlobalString(String name, String value) {
        return Settings.Global.putString(ActivityThread.currentApplication().getContentResolver(), name, value);
    }
}
