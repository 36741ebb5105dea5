/*
 * Closes the given TTSPlayBottomAlert when an activity whose target name is in list comes to the
 * front. Only onActivityEnter acts on an event; the other callbacks just log it. The dismissal is
 * posted to the main looper, so it runs on the UI thread whatever thread delivers the callback.
 */
package com.coloros.sylabex.ui.ttsArtical

import android.os.Handler
import android.os.Looper
import com.oplus.app.OplusAppEnterInfo
import com.oplus.app.OplusAppExitInfo
import com.oplus.app.OplusAppSwitchManager
import app.util2.Logger.logDebug
import app.util2.Logger.logErrorWithThrowable
import app.util2.Logger.logInfo

internal class AppSwitchListener(
    private val list: ArrayList<String>,
    private val alert: TTSPlayBottomAlert
) : OplusAppSwitchManager.OnAppSwitchObserver {
    /**
     * Runs dismissDialog and logs any failure with its message and throwable instead of rethrowing
     * it, so a failed dismissal does not break the posted task.
     */
    private fun runSafely(alert: TTSPlayBottomAlert) {
        runCatching {
            alert.dismissDialog()
        }.onFailure { e ->
            logErrorWithThrowable("TTSPlayBottomAlert", "${e.message}", e)
        }
    }

    /**
     * A null info gives a null target name, which list, holding only non-null strings, never
     * contains, so nothing is posted.
     */
    override fun onActivityEnter(info: OplusAppEnterInfo?) {
        logDebug("TTSPlayBottomAlert", "onActivityEnter $info")
        // Dismiss on the main thread when one of the watched activities comes to the front
        if (list.contains(info?.targetName)) {
            Handler(Looper.getMainLooper()).post {
                runSafely(alert)
            }
        }
    }

    override fun onActivityExit(exit: OplusAppExitInfo?) {
        logInfo("TTSPlayBottomAlert", "onActivityExit$exit")
    }

    override fun onAppEnter(enter: OplusAppEnterInfo?) {
        logDebug("TTSPlayBottomAlert", "onAppEnter$enter")
    }

    override fun onAppExit(exit: OplusAppExitInfo?) {
        logDebug("TTSPlayBottomAlert", "onAppExit$exit")
    }
}
