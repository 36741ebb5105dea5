/*
 * Logs the captured time and pause state, then restores the alert's view unless it is paused again
 * or finished.
 */
package com.coloros.sylabex.ui.main

import app.util2.Logger

internal class SylaBexMainActivityAlertOnResumeClosure(
    private val time: Long,
    private val alert: SylaBexMainActivityAlert
) : Function0<Unit> {
    override fun invoke() {
        Logger.info("SylaBexMainActivityAlert", "time $time" + " pause:" + alert.mPaused)
        // Both flags are read when invoke runs, not when time was captured.
        if (!alert.mPaused && !alert.isFinish) {
            alert.resumeView()
        }
    }

}
