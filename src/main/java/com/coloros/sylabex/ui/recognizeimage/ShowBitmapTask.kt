/*
 * Coroutine task that shows whatever bitmap the activity holds in bitmapReference when the task
 * runs.
 */
package com.coloros.sylabex.ui.recognizeimage

import kotlinx.coroutines.CoroutineScope

internal class ShowBitmapTask(private val activity: RecognizeImageActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.showBitmap(activity.bitmapReference)
    }
}
