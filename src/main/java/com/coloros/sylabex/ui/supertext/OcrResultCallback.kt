/*
 * Receives the OCR outcome for one bitmap. On success it stores the result and a copy of the
 * bitmap in OcrUtil, then shows the result once at least two seconds have passed since startTime.
 * On error it hands off to the activity's error handling and logs the code.
 */
package com.coloros.sylabex.ui.supertext

import android.graphics.Bitmap
import android.os.SystemClock
import app.ocr.SuperTextOcr
import app.supertext.util.SuperTextLog
import com.coloros.sylabex.util.OcrUtil
import com.oplus.supertext.core.data.OcrResultWrap

/**
 * OCR识别结果回调，处理OCR成功和错误响应
 */
class OcrResultCallback(
    private val activity: SuperTextActivity,
    private val bitmap: Bitmap?,
    private val startTime: Long
) : SuperTextOcr.ResultCallback {
    
    override fun onSuccess(ocrResultWrap: OcrResultWrap) {
        if (bitmap == null || bitmap.isRecycled) {
            SuperTextLog.debug("SuperTextActivity", "onResult:bitmap == null || " + bitmap?.isRecycled)
        } else {
            // If recognition took 500 ms, the result is shown 1500 ms later. If it took 2500 ms,
            // the negative delay is clamped to 0.
            val delayTime = 2000L -
                (SystemClock.elapsedRealtime() - startTime)
            val finalDelayTime = if (delayTime < 0) 0L else delayTime
            SuperTextLog.debug("SuperTextActivity", "bitmap.config = ${bitmap.config}")
            // Without a config the bitmap cannot be copied, so nothing is stored or shown.
            val config = bitmap.config ?: run {
                SuperTextLog.error(
                    "SuperTextActivity",
                    "loadingOcrResult, onResult, bitmapConfig is null"
                )
                return
            }
            OcrUtil.setOcrResultWrap(ocrResultWrap)
            OcrUtil.setBitmap(bitmap.copy(config, bitmap.isMutable))
            activity.getSuperTextLayout()?.postDelayed({
                activity.callShowOcrResult(ocrResultWrap, bitmap)
            }, finalDelayTime)
        }
    }

    override fun onError(i: Int) {
        activity.callHandleLoadingOcrError()
        SuperTextLog.error(
            "SuperTextActivity",
            "superTextStatic ocrBitmap method failed and errorCode:$i"
        )
    }
}
