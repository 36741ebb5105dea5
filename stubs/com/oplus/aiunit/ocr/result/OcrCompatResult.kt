// Stand-in for the AI-unit SDK's OCR answer: the OCR result and all its text.
package com.oplus.aiunit.ocr.result

class OcrCompatResult(val ocrResult: OCRResult?, val allText: String) {
    /** allText joins the items' texts. */
    constructor(ocrResult: OCRResult) : this(ocrResult, ocrResult.items?.joinToString("") { it?.text.orEmpty() }.orEmpty())
}
