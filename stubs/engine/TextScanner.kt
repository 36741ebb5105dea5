// Stand-in for the AI-unit SDK's on-device AR text recognition unit ("ocr_ar"), served by the AI-unit stand-in
// (com.oplus.aiunit.ocr.engine.OcrArEngine): the picture's text lines are recognised through Debian's tesseract
// (TesseractOcr, as the OCR-service stand-in does), as OCR items with their boxes and paragraphs on the original picture.
package engine

import android.content.Context
import com.coloros.ocrservice.OcrService
import com.coloros.ocrservice.TesseractOcr
import com.oplus.aiunit.ocr.client.OcrServiceApi
import com.oplus.supertext.core.data.OcrResultWrap
import ocr.bitmap.BitmapCompressor

class TextScanner(private val context: Context) {
    /** Null when the recognition fails. */
    fun recognize(compressor: BitmapCompressor, sourceId: String?): OcrResultWrap? = runCatching {
        val answer = OcrService.toOcrResult(TesseractOcr.recognize(compressor.originalBitmap))
        OcrResultWrap(OcrServiceApi(context).toOcrResult(answer), answer.mText, 0)
    }.getOrNull()

    fun release() {
    }
}
