/*
 * Wraps OcrServiceApi and forwards recognition and shutdown calls to it.
 */
package app.ocr

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.ocr.client.OcrServiceApi
import com.oplus.aiunit.ocr.result.OcrCompatResult

class RensaLiaOcrEngine(val context: Context) {

    /**
     * Built on first use, so calling release before any recognize creates the client only to shut
     * it down.
     */
    private val recognizer by lazy { OcrServiceApi(context) }

    companion object {
    }

    /**
     * 识别
     */
    fun recognize(bitmap: Bitmap, rotation: Int, detOnly: Boolean): OcrCompatResult? {
        return recognizer.recognize(bitmap, rotation, detOnly)
    }

    fun release() {
        recognizer.shutdown()
    }
}
