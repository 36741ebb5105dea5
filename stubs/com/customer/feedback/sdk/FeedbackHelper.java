// Stand-in for the feedback SDK's settings: what the host app hands the feedback page (its version, the user's
// consent to network use, the user's open id) and the app code the page was opened with.
package com.customer.feedback.sdk;

public class FeedbackHelper {
    private static String sAppVersion;
    private static String sId;
    private static String sAppCode = "";

    public static void setAppVersion(String appVersion) {
        sAppVersion = appVersion;
    }

    public static String getAppVersion() {
        return sAppVersion;
    }

    /** The page sends nothing over the network on this host, so the consent changes nothing. */
    public static void setNetworkUserAgree(boolean agree) {
    }

    public static void setId(String id) {
        sId = id;
    }

    public static String getId() {
        return sId;
    }

    public static void setAppCode(String appCode) {
        sAppCode = appCode == null ? "" : appCode;
    }

    public static String getAppCode() {
        return sAppCode;
    }
}
