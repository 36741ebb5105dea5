/*
 * Carries one OCR line with the angle it had before correction, plus the paragraph and line
 * numbers that the sorter marks on it.
 */
package com.oplus.supertext.core.view.supertext.paragraph

import com.oplus.aiunit.ocr.result.OCRItem

/**
 * OCR结果行包装类
 *
 * @property ocrItem OCRItem
 */
class OCRItemWrap(val ocrItem: OCRItem, val angle: Int) {
    private var paragraphNo = 0

    private var lineNo = 0

    val sortNumber: Int
        get() {
            return paragraphNo * 1000 + lineNo
        }

    fun markLineNumber(lineNumber: Int) {
        lineNo = lineNumber
    }

    fun markParagraphNumber(paragraphNumber: Int) {
        paragraphNo = paragraphNumber
    }
}
