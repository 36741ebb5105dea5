/*
 * Holds an OCR result, its full text and a result code; the text is either passed in or joined
 * from the items.
 */
package com.oplus.supertext.core.data

import com.oplus.aiunit.ocr.result.OCRResult

class OcrResultWrap {
    var allText = ""
    var resultCode: Int = -1
    var ocrResult: OCRResult? = null

    constructor(ocrResult: OCRResult, text: String, resultCode: Int) {
        this.ocrResult = ocrResult
        this.allText = text
        this.resultCode = resultCode
    }

    constructor(ocrResult: OCRResult, resultCode: Int) {
        this.ocrResult = ocrResult
        // This must come after the ocrResult assignment, because transAllText reads it.
        this.allText = transAllText()
        this.resultCode = resultCode
    }

    /**
     * Joins the item texts with no separator; a null item list gives an empty string.
     */
    private fun transAllText() : String {
        val str = StringBuilder()

        ocrResult?.items?.let { items ->
            items.forEach {
                str.append(it.text)
            }
        }
        return str.toString()
    }
}
