/*
 * Sorts an OCR result by the cloud rule inside a suspend block, with SortFinishedCallback holding
 * the continuation that awaits the sorted paragraph items.
 */
package com.coloros.sylabex.util

import com.oplus.aiunit.ocr.result.OCRResult
import com.oplus.supertext.core.view.supertext.paragraph.OcrResultSortHelper
import com.oplus.supertext.core.view.supertext.paragraph.ParagraphItem
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

/**
 * 对ocr的结果进行排序
 * @param ocrResult OCR 结果
 * @param continuation 协程的 Continuation
 */
internal class OCRUtilGetParagraphItemsWithOcrCloudParagraphItemsClosure1x1x1(
    private val ocrResult: OCRResult,
    private val continuation: CancellableContinuation<List<ParagraphItem>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When the returned result equals the input, an empty list goes to d2.b_2.a with the
        // continuation; otherwise only SortFinishedCallback receives it.
        if (OcrResultSortHelper.sortOcrResultByCloudRule(ocrResult, SortFinishedCallback(continuation)) == ocrResult) {
            d2.b_2.a(continuation, ArrayList<ParagraphItem>())
        }
    }
}
