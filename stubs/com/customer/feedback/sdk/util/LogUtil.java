// Stand-in for the feedback SDK's logger: the platform log.
package com.customer.feedback.sdk.util;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
