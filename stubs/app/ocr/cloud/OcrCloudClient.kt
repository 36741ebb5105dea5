// Stand-in for the AI-unit SDK's cloud text recognition client. No cloud OCR service is part of this host, so a
// recognition gives no result.
package app.ocr.cloud

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import com.oplus.aiunit.ocr.result.OcrCompatResult

class OcrCloudClient(context: Context, unitName: String) {
    fun recognizeText(bitmap: Bitmap, rects: List<RectF>?, language: String): OcrCompatResult? = null

    fun release() {
    }
}
