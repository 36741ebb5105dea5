// Stand-in for the vendor addon SDK's platform check as the app wrappers name it (same check as l6.PlatformUtils).
package util;

import l6.PlatformUtils;

public class VersionUtil {
    public static boolean isOplus() {
        return PlatformUtils.isOplus();
    }
}
