// Stand-in for the vendor OS record of an app on top of the screen (its ApplicationInfo and windowing mode).
package com.oplus.app;

import android.content.pm.ApplicationInfo;

public class OplusAppInfo {
    public ApplicationInfo appInfo;
    public int windowingMode;
}
