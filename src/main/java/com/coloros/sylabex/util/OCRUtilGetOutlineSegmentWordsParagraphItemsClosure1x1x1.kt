/*
 * Runs local word segmentation of allText as a suspend block, handing the waiting continuation to
 * SegmentWordsCallback so the paragraph list arrives through that callback.
 */
package com.coloros.sylabex.util

import com.coloros.prome.service.LocalSegmentWordModel
import com.oplus.supertext.core.view.supertext.paragraph.ParagraphItem
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

/**
 * 本地调用分词
 * @param allText 文本
 * @param continuation 协程的 Continuation
 */
internal class OCRUtilGetOutlineSegmentWordsParagraphItemsClosure1x1x1(
    private val allText: String,
    private val continuation: CancellableContinuation<List<ParagraphItem>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LocalSegmentWordModel.getInstance().bindPromeServiceIfNeeded()
        // Binding is requested first; invoke returns as soon as the query is issued, without
        // waiting for the segments.
        LocalSegmentWordModel.getInstance().querySegment(allText, SegmentWordsCallback(continuation))
    }
}
