/*
 * Resets the read-jump manager, marks it started, then runs start-text detection with a null
 * argument, in that order.
 */
package com.coloros.sylabex.ui.main

import app.sylabex.JumpToReadManager

internal object DirectUIMainActivityAlertPlayInAnimationOnAnimationEndClosure1x2x2x1 : Function0<Unit> {
    override fun invoke() {
        JumpToReadManager.reset()
        JumpToReadManager.isStarted = true
        JumpToReadManager.detectStartText(null)
    }

}
