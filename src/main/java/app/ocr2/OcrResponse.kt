/*
 * Pairs an OCR result with its text; the one-argument constructor builds that text by joining each
 * region's content in order, with no separator.
 */
package app.ocr2

class OcrResponse(
    var ocrResult: TextResult?,
    var text: String
) {
    constructor(ocrResult: TextResult?): this(ocrResult, "") {
        text = collectText()
    }

    fun collectText(): String {
        val text = StringBuilder()
        // A null result or null regions leaves the text empty.
        ocrResult?.regions?.forEach {
            text.append(it.content)
        }
        return text.toString()
    }

    override fun toString(): String {
        return "OcrCompatResult[${ocrResult?.summary()}, $text]"
    }
}
