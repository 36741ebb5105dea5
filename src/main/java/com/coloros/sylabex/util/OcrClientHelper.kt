/*
 * Runs bitmap OCR through one lazily created OcrClient and passes the recognised text to a single
 * pending callback. recognizeBitmap stores the caller's callback, attaches the shared result
 * listener, and starts the request. The listener, or a refused start, then invokes the callback
 * once and clears it. Only one callback is held at a time, so a new request replaces any callback
 * still pending.
 */
package com.coloros.sylabex.util

import android.graphics.Bitmap
import app.util2.Logger
import com.coloros.sylabex.SylaBexApplication
import com.oplus.ocrclient.OcrClient
import com.oplus.ocrservice.OcrResult
import java.util.concurrent.atomic.AtomicBoolean

object OcrClientHelper {
    internal var callback: ((String) -> Unit)? = null
    var busy = AtomicBoolean(false)
        private set
    /**
     * The engine types passed depend on the OCR service's supportDetObject metadata flag. busy
     * turns true only after the client has been created and initialised.
     */
    val client: OcrClient by lazy {
        val ocrClient = OcrClient.getInstance().apply {
            val context = SylaBexApplication.holder.context
            val supportDetObject = AppSettingsHelper.getMetaDataBoolean(
                context, "com.coloros.ocrservice", "supportDetObject"
            )
            if (supportDetObject) {
                setAllowedEngineTypes(13)
            } else {
                setAllowedEngineTypes(5)
            }
            init(SylaBexApplication.holder.context)
        }
        busy.set(true)
        ocrClient
    }

    /** Set on the shared client before each request: other OCR clients set theirs on it too. */
    private val resultListener = object : OcrClient.ResultListener {
        override fun onError(i: Int, s: String) {
            Logger.d("OcrClientHelper", "ocrResult error:$i $s")
            // An error reports an empty string, the same as finding no text, so callers handle one
            // outcome for both.
            callback?.invoke("")
            callback = null
        }

        override fun onResult(result: OcrResult?) {
            val ocrResultText = result?.mText ?: ""
            Logger.d("OcrClientHelper", "ocrResult result:${ocrResultText.isNotEmpty()}")
            callback?.invoke(ocrResultText)
            callback = null
        }
    }

    fun recognizeBitmap(bitmap: Bitmap, callback: (String) -> Unit) {
        this.callback = callback
        client.setListener(resultListener)
        // A false return means the request did not start, so the callback gets an empty string at
        // once.
        if (!client.ocrBitmap(bitmap, 0, false, true)) {
            this.callback?.invoke("")
            this.callback = null
        }
    }
}
