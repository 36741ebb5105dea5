// Stand-in for the feedback SDK's request-header values: the host app's version name and the app code the feedback
// page was opened with.
package com.customer.feedback.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.customer.feedback.sdk.FeedbackHelper;

public class HeaderInfoHelper {
    public static String getAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppCode(Context context) {
        return FeedbackHelper.getAppCode();
    }
}
