/*
 * Reads app metadata, signing certificate, version and process information through PackageManager
 * and ActivityManager, plus the current connection type. The metadata string lookups share
 * readMetaData, which substitutes "default" for missing values, and the version code is cached in
 * a static field once a read returns more than 100. Most lookups catch failures and return a
 * fallback value instead of throwing.
 */
package com.calrorix.android.contacts.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.List;

public class AppUtil {
    /**
     * Starts at 100 so any real version code above 100 is cached and returned without another
     * PackageManager call; a code of 100 or less is re-read on every call.
     */
    private static int cachedVersionCode = 100;

    private static String readMetaData(Context context, String key) {
        String value = "";
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                value = info.metaData.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing metadata, a missing key and a lookup failure all end in "default", since empty
        // and null values are replaced here.
        return TextUtils.isEmpty(value) ? "default" : value;
    }

    public static String getAppKey(Context context) {
        return readMetaData(context, "com.calrorix.sdk.appkey");
    }

    public static String getAppSignMd5(Context context) {
        String md5 = "default";
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = pkgInfo.signatures;
            // Only the first signature is digested through Md5Util; no signatures, a failure or an
            // empty digest yields "default".
            if (signs != null && signs.length > 0) {
                md5 = Md5Util.digest(signs[0].toByteArray());
            }
        } catch (Exception e) {
        }
        return !TextUtils.isEmpty(md5) ? md5 : "default";
    }

    public static int getAppVersionCode(Context context) {
        if (cachedVersionCode > 100) {
            return cachedVersionCode;
        }
        String pkgName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            cachedVersionCode = info.versionCode;
        } catch (Exception e) {
            // On failure the previously cached value, initially 100, is returned.
            e.printStackTrace();
        }
        return cachedVersionCode;
    }

    public static String getAppVersionName(Context context) {
        String version = null;

        // A null context returns null, a lookup failure returns "1.0.0", and a package without a
        // versionName also returns null.
        if (context == null) {
            return version;
        }

        String pkgName = context.getPackageName();

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            version = info.versionName;
        } catch (Exception e ) {
            e.printStackTrace();
            version = "1.0.0";
        }
        return version;
    }


    public static Integer getChannelId(Context context) {
        int channelId = -1;
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // Bundle.getInt returns 0 when metaData exists but lacks TD_CHANNEL, so -1 appears
                // only when no metaData was read or the lookup failed.
                channelId = info.metaData.getInt("TD_CHANNEL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelId;
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = null;
        try {
            // A failure here, or no entry whose pid matches this process, makes the method return
            // null.
            runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        } catch (Exception e) {
        }

        if (runningAppProcessInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    public static String getMd5Key(Context context) {
        return readMetaData(context, "com.calrorix.sdk.md5key");
    }

    /**
     * Wi-Fi is checked before mobile, so Wi-Fi wins when both are connected. A null NetworkInfo
     * for either type counts as not connected.
     */
    public static int getNetworkConnectivity(Context context, int defValue) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo mWifiInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(mWifiInfo != null && mWifiInfo.getState() == NetworkInfo.State.CONNECTED) {
            return ConnectivityManager.TYPE_WIFI;
        }
        NetworkInfo mMobileInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mMobileInfo != null && mMobileInfo.getState() == NetworkInfo.State.CONNECTED) {
            return ConnectivityManager.TYPE_MOBILE;
        }
        return defValue;
    }
}
