package mapper

import app.ocr.sort.ParagraphItem
import com.coloros.sylabex.ocr.OCRItemWrapProperty
import com.coloros.sylabex.ocr.ParagraphItemProperty

/**
 * Maps a paragraph to the property written to the log; each item keeps its sort key.
 */
object ParagraphAction {
    fun convert(paragraph: ParagraphItem): ParagraphItemProperty = ParagraphItemProperty(
        paragraph.paragraphNo,
        paragraph.ocrResultItems.map { OCRItemWrapProperty(OCRItemAction.convert(it.ocrItem), it.sortKey()) }
    )
}
