/*
 * Finds the current process name by matching its pid against ActivityManager's running app
 * processes, returning an empty string when the list is null or nothing matches.
 */
package app.util2

import android.app.ActivityManager
import android.content.Context

class ProcessHelper {
    companion object ProcessNameProvider {
        /**
         * Gets current process name
         *
         * @param context context
         * @return current process name
         */
        fun getCurrentProcessName(context: Context): String {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningAppProcessInfoList = manager.runningAppProcesses ?: return ""
            for (processInfo in runningAppProcessInfoList) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    // A matching entry with a null name is skipped and the scan continues.
                    return processInfo.processName ?: continue
                }
            }
            return ""
        }
    }
}
