/*
 * Adds paragraph, row and angle fields to an OCR item; each stays -1 until assigned.
 */
package com.oplus.supertext.core.data

import com.oplus.aiunit.ocr.result.OCRItem

class OcrItemWrap(var item: OCRItem) {
    var paragraphId: Int = -1
    var rowId: Int = -1
    var customAngle: Int = -1

    override fun toString(): String {
        return "pId=$paragraphId, rId=$rowId, item=(${item.itemId}, ${item.text})"
    }
}
