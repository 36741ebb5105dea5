// Stand-in for the AI-unit SDK's on-device AR text recognition unit ("ocr_ar"). That unit is not on this host
// (the AI-unit stand-in serves no such engine), so a recognition gives no result.
package engine

import android.content.Context
import com.oplus.supertext.core.data.OcrResultWrap
import ocr.bitmap.BitmapCompressor

class TextScanner(context: Context) {
    fun recognize(compressor: BitmapCompressor, sourceId: String?): OcrResultWrap? = null

    fun release() {
    }
}
