package app.ocr.sort

import com.oplus.rensalia.ocr.result.OCRResult

/**
 * Receives the grouping, the ordered items and the rebuilt result once sorting finishes.
 */
interface SortCallback {
    fun onSorted(
        paragraphItems: List<ParagraphItem>, items: List<SortableOcrItem>, sorted: OCRResult
    )
}
