/*
 * Receives the grouped paragraphs, ordered items and renumbered result after a sort.
 */
package app.ocr.sort

import com.oplus.aiunit.ocr.result.OCRResult

interface SortCallback {
    fun onSorted(
        paragraphItems: List<ParagraphItem>, items: List<SortableOcrItem>, sorted: OCRResult
    )
}
