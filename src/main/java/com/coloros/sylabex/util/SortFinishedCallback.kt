/*
 * Receives the end of a cloud-rule OCR sort and passes the resulting paragraph items, with the
 * stored continuation, to d2.b_2.a.
 */
package com.coloros.sylabex.util

import app.util2.Logger as LogUtil
import com.oplus.aiunit.ocr.result.OCRResult
import com.oplus.supertext.core.view.supertext.paragraph.OCRItemWrap
import com.oplus.supertext.core.view.supertext.paragraph.OnSortListener
import com.oplus.supertext.core.view.supertext.paragraph.ParagraphItem
import kotlinx.coroutines.CancellableContinuation

/**
 * 按云端规则排序完成后的回调
 *
 * @param continuation 协程的 Continuation
 */
class SortFinishedCallback internal constructor(private val continuation: CancellableContinuation<List<ParagraphItem>>) : OnSortListener {
    override fun sortFinished(paragraphItems: List<ParagraphItem>, sortResult: MutableList<OCRItemWrap>, sortOCRResult: OCRResult) {
        LogUtil.debug("OCRUtil", "sortFinished")
        // The reordered OCR items and the sorted OCRResult are ignored; only paragraphItems are
        // forwarded.
        d2.b_2.a(continuation, paragraphItems)
    }
}
