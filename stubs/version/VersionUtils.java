// Stand-in for the vendor addon SDK's version check used by the direct and event-hub wrappers: Android R or later.
package version;

import android.os.Build;

public class VersionUtils {
    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
