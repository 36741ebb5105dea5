/*
 * Adapts OcrClient outcomes to the pending OcrClientHelper.callback: each outcome invokes it once
 * and then clears it, so a later outcome finds nothing to call.
 */
package com.coloros.sylabex.util

import app.util2.Logger as LogUtil
import com.oplus.ocrclient.OcrClient
import com.oplus.ocrservice.OcrResult

/**
 * OCR 回调
 */
class OcrResultCallback internal constructor() : OcrClient.ResultListener {

    override fun onError(code: Int, msg: String?) {
        LogUtil.debug("OcrClientHelper", "ocrResult error:$code $msg")
        // Errors deliver an empty string, so callers handle failure the same way as an empty
        // result.
        OcrClientHelper.callback?.invoke("")
        OcrClientHelper.callback = null
    }

    override fun onResult(ocrResult: OcrResult?) {
        val result = ocrResult?.mText ?: ""
        LogUtil.debug("OcrClientHelper", "ocrResult result:" + (result.length > 0))
        OcrClientHelper.callback?.invoke(result)
        OcrClientHelper.callback = null
    }
}
