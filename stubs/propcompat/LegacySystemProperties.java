// Stand-in for the vendor compat SDK's system properties before Android 14: the platform's own system properties.
package propcompat;

public class LegacySystemProperties {
    public static int getInt(String key, int def) {
        return android.os.SystemProperties.getInt(key, def);
    }

    public static String getString(String key) {
        return android.os.SystemProperties.get(key);
    }
}
