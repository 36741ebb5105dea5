/*
 * Deferred task that logs its captured time and the activity's paused state, then calls resumeView
 * only when neither mPaused nor isFinish is set.
 */
package com.coloros.sylabex.ui.main

import app.util2.Logger

internal class SylaBexMainActivityOnResumeClosure(
    private val time: Long,
    private val activity: SylaBexMainActivity,
) : Function0<Unit> {
    override fun invoke() {
        Logger.info(
            "SylaBexMainActivity",
            "time " + time + " pause:" + activity.mPaused,
        )
        if (!activity.mPaused && !activity.isFinish) {
            activity.resumeView()
        }
    }
}
