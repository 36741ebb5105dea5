/*
 * Wraps an OcrServiceApi that is built lazily on first use. recognize() calls it synchronously and
 * returns its result or null, and release() shuts the service down.
 */
package com.oplus.supertext.ostatic

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.ocr.client.OcrServiceApi
import com.oplus.aiunit.ocr.result.OcrCompatResult

class OcrClient(val context: Context) {

    companion object

    private val ocrService: OcrServiceApi by lazy { OcrServiceApi(context) }

    // sync api
    fun recognize(bitmap: Bitmap, ocrType: Int, isTrimRegion: Boolean): OcrCompatResult? {
        return ocrService.recognize(bitmap, ocrType, isTrimRegion)
    }

    fun release() {
        ocrService.shutdown()
    }
}
