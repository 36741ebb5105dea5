// Stand-in for the vendor compat SDK's nearby-share check: the com.oplus.oshare classes are there on the vendor's
// Android R+ framework.
package compat;

import l6.PlatformUtils;

public class OshareCompat {
    public static boolean isOplusVersion() {
        return PlatformUtils.isOplus();
    }
}
