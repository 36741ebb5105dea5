/*
 * Bridges the callback-based OCR paragraph sorter to a suspended caller. Invoking it starts
 * sorting the given result and resumes the continuation with the paragraph list when the sorter
 * calls back.
 */
package com.coloros.sylabex.util

import app.extension.resumeIfActive
import app.ocr.sort.OcrResultSorter
import app.ocr.sort.ParagraphItem
import app.ocr.sort.SortCallback
import app.ocr.sort.SortableOcrItem
import app.util2.Logger
import com.oplus.aiunit.ocr.result.OCRResult
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

internal class ParagraphOcrCoroutine(
    private val result: OCRResult,
    private val continuation: CancellableContinuation<List<ParagraphItem>>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The returned value is compared with the input below. That comparison decides whether the
        // caller is resumed at once with an empty list.
        val cancelEnable = OcrResultSorter.sortResult(result, object : SortCallback {
            override fun onSorted(
                paragraphItems: List<ParagraphItem>,
                sortResult: List<SortableOcrItem>,
                sortOCRResult: OCRResult
            ) {
                Logger.d("OCRUtil", "sortFinished")
                continuation.resumeIfActive(paragraphItems)
            }
        })
        // The sorter hands back the input unchanged when it did not start sorting
        if (cancelEnable == result) {
            continuation.resumeIfActive(mutableListOf())
        }
    }
}
