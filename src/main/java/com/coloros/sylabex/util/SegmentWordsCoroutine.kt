/*
 * Runs local word segmentation for a suspended caller. It binds the segmentation service if
 * needed, queries segments for the text, and leaves resuming the continuation to
 * SegmentWordsCallback.
 */
package com.coloros.sylabex.util

import app.ocr.sort.ParagraphItem
import com.coloros.prome.service.LocalSegmentWordModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

internal class SegmentWordsCoroutine(
    private val text: String,
    private val continuation: CancellableContinuation<List<ParagraphItem>>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LocalSegmentWordModel.getInstance().bindPromeServiceIfNeeded()
        LocalSegmentWordModel.getInstance().querySegment(text, SegmentWordsCallback(continuation))
    }
}
