/*
 * Groups the OCR lines that share one paragraph number, together with that paragraph's rectangle.
 */
package com.oplus.supertext.core.view.supertext.paragraph

/**
 * OCR结果段落原始数据结构
 * @property paragraphNo Int 段落编号
 * @property paragraphRect DoubleArray 段落矩形
 * @property ocrResultItems ArrayList<OCRItemWrap>
 */

data class ParagraphItem(
    val paragraphNo: Int,
    val paragraphRect: DoubleArray,
    val ocrResultItems: ArrayList<OCRItemWrap>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ParagraphItem

        if (paragraphNo != other.paragraphNo) return false
        // contentEquals compares the rectangle values, not the array reference. The line list
        // compares element by element, and its OCRItemWrap elements match only when they are the
        // same instances.
        if (!paragraphRect.contentEquals(other.paragraphRect)) return false
        if (ocrResultItems != other.ocrResultItems) return false

        return true
    }

    override fun hashCode(): Int {
        var result = paragraphNo
        // contentHashCode goes with contentEquals, so equal items hash alike.
        result = 31 * result + paragraphRect.contentHashCode()
        result = 31 * result + ocrResultItems.hashCode()
        return result
    }
}
