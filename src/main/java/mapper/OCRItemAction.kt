package mapper

import com.coloros.sylabex.ocr.OCRItemProperty
import com.oplus.aiunit.ocr.result.OCRItem

/**
 * Maps an OCR item to the property written to the log.
 */
object OCRItemAction {
    fun convert(item: OCRItem): OCRItemProperty = OCRItemProperty(item.text)
}
