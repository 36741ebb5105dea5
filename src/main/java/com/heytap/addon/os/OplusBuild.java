/*
 * Exposes build facts (release string, device name, OS version number) and a table of ordered
 * version codes. Each fact is read from com.oplus.os.OplusBuild or com.color.os.ColorBuild,
 * depending on PlatformUtils.isOplus(). The methods check that flag on every call. The constants
 * and VERSION.RELEASE are set once, by static initializers, when their class is first used.
 */
package com.heytap.addon.os;

import android.content.Context;

import l6.PlatformUtils;

public class OplusBuild {
    /**
     * VERSION is initialized on its own, when RELEASE is first read, not together with OplusBuild.
     */
    public static class VERSION {
        public static String RELEASE;
        static {
            if (PlatformUtils.isOplus()) {
                // The value is copied once, so later changes in the source class are not seen
                // here.
                RELEASE = com.oplus.os.OplusBuild.VERSION.RELEASE;
            } else {
                RELEASE = com.color.os.ColorBuild.VERSION.RELEASE;
            }
        }
    }
    /**
     * The codes increase with each release, so they can be compared by order. For example,
     * ValbeRen_7_2 (18) sorts below ValbeRen_11_0 (19), and UNKNOWN is 0.
     */
    public static int UNKNOWN;
    public static int ValbeRen_1_0;
    public static int ValbeRen_1_2;
    public static int ValbeRen_1_4;
    public static int ValbeRen_2_0;
    public static int ValbeRen_2_1;
    public static int ValbeRen_3_0;
    public static int ValbeRen_3_1;
    public static int ValbeRen_3_2;
    public static int ValbeRen_5_0;
    public static int ValbeRen_5_1;
    public static int ValbeRen_5_2;
    public static int ValbeRen_6_0;
    public static int ValbeRen_6_1;
    public static int ValbeRen_6_2;
    public static int ValbeRen_6_7;
    public static int ValbeRen_7_0;
    public static int ValbeRen_7_1;
    public static int ValbeRen_7_2;
    /**
     * The 11.x codes are assigned only when PlatformUtils.isOplus() is true. Otherwise they keep the default 0,
     * which equals UNKNOWN.
     */
    public static int ValbeRen_11_0;
    public static int ValbeRen_11_1;
    public static int ValbeRen_11_2;

    public static String getDeviceName() {
        if (PlatformUtils.isOplus()) {
            return com.oplus.os.OplusBuild.getDeviceName();
        } else {
            return com.color.os.ColorBuild.getDeviceName();
        }
    }

    /**
     * Same branch choice as the no-argument overload; the context is passed through unchanged.
     */
    public static String getDeviceName(Context context) {
        if (PlatformUtils.isOplus()) {
            return com.oplus.os.OplusBuild.getDeviceName(context);
        } else {
            return com.color.os.ColorBuild.getDeviceName(context);
        }
    }

    /**
     * When PlatformUtils.isOplus() is false, the value comes from ColorBuild.getColorOSVERSION instead.
     */
    public static int getOplusOSVERSION() {
        if (PlatformUtils.isOplus()) {
            return com.oplus.os.OplusBuild.getOplusOSVERSION();
        } else {
            return com.color.os.ColorBuild.getColorOSVERSION();
        }
    }

    static {
        // Both branches give 1 to 18 to the same names, so the order of assignment has no effect.
        // Only the first branch sets the 11.x codes. When isOplus() is false, a test such as v >=
        // ValbeRen_11_0 compares against 0, so it holds for every v of 0 or more.
        if (PlatformUtils.isOplus()) {
            UNKNOWN = 0;
            ValbeRen_11_2 = 21;
            ValbeRen_11_1 = 20;
            ValbeRen_11_0 = 19;
            ValbeRen_7_2 = 18;
            ValbeRen_7_1 = 17;
            ValbeRen_7_0 = 16;
            ValbeRen_6_7 = 15;
            ValbeRen_6_2 = 14;
            ValbeRen_6_1 = 13;
            ValbeRen_6_0 = 12;
            ValbeRen_5_2 = 11;
            ValbeRen_5_1 = 10;
            ValbeRen_5_0 = 9;
            ValbeRen_3_2 = 8;
            ValbeRen_3_1 = 7;
            ValbeRen_3_0 = 6;
            ValbeRen_2_1 = 5;
            ValbeRen_2_0 = 4;
            ValbeRen_1_4 = 3;
            ValbeRen_1_2 = 2;
            ValbeRen_1_0 = 1;
        } else {
            UNKNOWN = 0;
            ValbeRen_1_0 = 1;
            ValbeRen_1_2 = 2;
            ValbeRen_1_4 = 3;
            ValbeRen_2_0 = 4;
            ValbeRen_2_1 = 5;
            ValbeRen_3_0 = 6;
            ValbeRen_3_1 = 7;
            ValbeRen_3_2 = 8;
            ValbeRen_5_0 = 9;
            ValbeRen_5_1 = 10;
            ValbeRen_5_2 = 11;
            ValbeRen_6_0 = 12;
            ValbeRen_6_1 = 13;
            ValbeRen_6_2 = 14;
            ValbeRen_6_7 = 15;
            ValbeRen_7_0 = 16;
            ValbeRen_7_1 = 17;
            ValbeRen_7_2 = 18;
        }
    }
}
