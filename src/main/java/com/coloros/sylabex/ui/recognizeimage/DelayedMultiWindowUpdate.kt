/*
 * Waits 500 ms and then passes the multi-window flag to the crop view. If the coroutine is
 * cancelled during the delay, the flag is never applied.
 */
package com.coloros.sylabex.ui.recognizeimage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 在一段短延时后应用多窗口标记
 */
internal class DelayedMultiWindowUpdate(
    private val activity: RecognizeImageActivity,
    private val isMultiWindows: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(500L)
        activity.cropImageView().setIsMultiWindows(isMultiWindows)
    }
}
