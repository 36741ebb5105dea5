/*
 * Resolves a package name from a uid and pid. It first asks the PackageManager for the uid's
 * packages; when there is not exactly one, it looks for the pid among running app processes. A
 * matching process gives its first listed package, or else its process name cut at the first
 * colon. An empty string means not found, including when c_2.g() gives no Context.
 */
package process.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.oplus.epona.c_2;

import java.util.List;

/**
 * The utils for packages
 *
 */
public class PackageUtils {
    private static String getProcessNameByPid(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
            Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
            // An exception on one entry is logged, and the loop moves on to the next process.
            for (RunningAppProcessInfo appProcess : appProcessInfoList) {
                try {
                    if (appProcess.pid == pid) {
                        return getProcessName(appProcess);
                    }
                } catch (Exception e) {
                    app.util2.Logger.d(
                        "Epona->PackageUtils",
                        String.format("get processName form running app processes exception %s",
                        e.getMessage())
                    );
                }
            }
        }
        // Reached when there is no ActivityManager or no running process has the given pid.
        return "";
    }

    /**
     * Get the package name by uid and pid
     *
     * @param uid the user ID
     * @param pid the process ID
     * @return the package name
     */
    public static String getPackageName(int uid, int pid) {
        Context context = c_2.g();
        if (context == null) {
            return "";
        }
        String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
        // Several names come back when packages share one uid, so the pid is used to pick the
        // caller's process instead.
        if (packageNames != null && packageNames.length == 1) {
            return packageNames[0];
        } else {
            return getProcessNameByPid(context, pid);
        }
    }

    private static String getProcessName(RunningAppProcessInfo appProcessInfo) {
        String processName;
        if (appProcessInfo.pkgList != null && appProcessInfo.pkgList.length != 0) {
            processName = appProcessInfo.pkgList[0];
        } else {
            processName = appProcessInfo.processName;
            // For example, "com.example.app:remote" becomes "com.example.app".
            if (processName.contains(":")) {
                processName = processName.substring(0, processName.indexOf(":"));
            }
        }
        return processName;
    }
}
