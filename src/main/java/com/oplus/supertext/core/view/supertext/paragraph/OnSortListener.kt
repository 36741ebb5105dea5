/*
 * Callback run once a sort finishes, receiving the paragraph groups, the ordered lines and the
 * rebuilt result.
 */
package com.oplus.supertext.core.view.supertext.paragraph

import com.oplus.aiunit.ocr.result.OCRResult

/**
 * OCR排序监听器
 */

fun interface OnSortListener {
    fun sortFinished(
        paragraphItems: MutableList<ParagraphItem>,
        orderedLines: MutableList<OCRItemWrap>,
        ocrNewResult: OCRResult
    )
}
