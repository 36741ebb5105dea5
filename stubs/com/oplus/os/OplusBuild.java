// Stand-in for the vendor OS build info.
//
// getOplusOSVERSION() answers 34, the code of OS 15.0: a current device of this OS runs OS 15 on Android 15 (the
// Android release this host runs). The app gates on this code (>= 22, >= 29, >= 30, and >= 34, which it names "OS 15
// or higher"), so with 34 every one of those paths takes its modern branch. The code runs on from the addon's list
// (11.0 = 19, 11.1 = 20, 11.2 = 21, then one code per release up to 15.0 = 34).
package com.oplus.os;

import android.content.Context;
import android.os.Build;

public class OplusBuild {
    private static final int OS_VERSION_15_0 = 34;

    public static class VERSION {
        public static final String RELEASE = "V15.0.0";
    }

    public static int getOplusOSVERSION() {
        return OS_VERSION_15_0;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getDeviceName(Context context) {
        return Build.MODEL;
    }
}
