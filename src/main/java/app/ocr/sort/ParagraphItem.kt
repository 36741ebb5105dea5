/*
 * Groups the sortable OCR items that share a paragraph number with that paragraph's polygon.
 * equals and hashCode are written by hand so the DoubleArray is compared by content rather than
 * reference. The item list compares element by element through SortableOcrItem, which has no
 * equals of its own and so compares by reference.
 */
package app.ocr.sort

data class ParagraphItem(
    val paragraphNo: Int,
    val paragraphRect: DoubleArray,
    val ocrResultItems: ArrayList<SortableOcrItem>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ParagraphItem

        if (paragraphNo != other.paragraphNo) return false
        if (!paragraphRect.contentEquals(other.paragraphRect)) return false
        if (ocrResultItems != other.ocrResultItems) return false

        return true
    }

    override fun hashCode(): Int {
        var result = paragraphNo
        result = 31 * result + paragraphRect.contentHashCode()
        result = 31 * result + ocrResultItems.hashCode()
        return result
    }
}
