/*
 * Recognizes text in a bitmap through one of two routes and wraps the outcome in an OcrResponse.
 * When AISettings reports the detector's unit as enabled, recognize runs a task that fills an
 * input slot with the bitmap, an optional language and an optional rectangle mask, then processes
 * it. Otherwise, if asked and OCR is supported, it calls the OcrClient instance and blocks on a
 * latch until its listener fires or the wait ends. toTextResult then turns the client's OcrResult
 * into a TextResult.
 */
package vision.compat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import com.oplus.aiunit.core.BaseClient
import com.oplus.aiunit.core.base.FrameInputSlot
import com.oplus.aiunit.toolkits.AISettings
import com.oplus.ocrclient.OcrClient
import com.oplus.ocrservice.OcrResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import rensalia.ocr.DetectorConfig
import app.util2.Logger as LogUtil
import mask.RectMaskJsonEncoder
import app.ocr2.OcrResponse
import app.ocr2.TextRegion
import app.ocr2.TextResult
import ai.feature.OcrOutputSlot
import ocr.util.OcrSupportChecker

class OcrCompatClient(context: Context, detector: DetectorConfig) :
    BaseClient<FrameInputSlot, OcrOutputSlot>(context, detector, "OcrCompatClient") {
    /**
     * Lazy, so init() and the engine-type change happen only on the first call that reaches the
     * client route.
     */
    private val client = lazy {
        OcrClient.getInstance().apply {
            init(context)
            // Passes 1 ORed with the allowed types so bits already set are kept, or just 1 when they are
            // -1. For example, 2 gives 3.
            setAllowedEngineTypes(if (getAllowedEngineTypes() != -1) 1 or getAllowedEngineTypes() else 1)
        }
    }
    /**
     * Checked once, when the object is built, not on each call.
     */
    private val ocrAvailable = OcrSupportChecker.isOcrSupported(context)

    fun recognize(
        bitmap: Bitmap,
        rects: List<RectF>?,
        useClient: Boolean = false,
        detectAngle: Boolean = true,
        language: String? = null
    ): OcrResponse? {
        // When this check passes, the result of runTask() is returned even if it is null, and the client
        // path below is never tried.
        if (AISettings.getUnitState(getContext(), getDetector().name, getQueryExtra()).isEnabled()) {
            return runTask(object : BaseClient.Task<OcrResponse> {
                override fun run(): OcrResponse? {
                    val oInputSlot = getDetector().createInputSlot().apply {
                        if (language != null) {
                            this.setParam("language", language)
                        }
                    }
                    val oOutputSlot = getDetector().createOutputSlot() as OcrOutputSlot
                    // Only a return of 0 lets processing go on; any other value skips process()
                    // and the task yields null.
                    val ret = oInputSlot.setBitmap(bitmap)
                    if (ret == 0) {
                        // A null or empty list sends no mask, and a null encoding also leaves the
                        // parameter unset.
                        if (rects != null && rects.isNotEmpty()) {
                            val json = RectMaskJsonEncoder(rects).encode()
                            if (json != null) {
                                LogUtil.d(getTag(), "maskRectJson = $json")
                                oInputSlot.setParam("roi_rect_mask", json)
                            }
                        }
                        getDetector().process(oInputSlot, oOutputSlot)
                        val ocrResult = oOutputSlot.getResult()
                        return OcrResponse(ocrResult)
                    }
                    return null
                }
            })
        }

        if (useClient && ocrAvailable) {
            val syncLatch = CountDownLatch(1)
            // Written by the listener; countDown() after the write lets this thread see it once
            // await() returns.
            var result: OcrResult? = null
            client.value.setListener(object : OcrClient.ResultListener {
                override fun onResult(ret: OcrResult?) {
                    result = ret
                    syncLatch.countDown()
                }

                // The error code and message are dropped; result stays null, so the method returns
                // null.
                override fun onError(errorCode: Int, errorMsg: String?) {
                    syncLatch.countDown()
                }
            })
            client.value.ocr(bitmap, 0, detectAngle)
            // Wait at most 10 seconds for the client callback
            syncLatch.await(10L, TimeUnit.SECONDS)
            // After a timeout or an error, result is null and control falls through to return
            // null.
            result?.run {
                return OcrResponse(this.toTextResult(), mText)
            }
        }

        return null
    }

    private fun OcrResult.toTextResult(): TextResult {
        val textResult = TextResult()
        textResult.textAngle = this.mTextAngle
        val textRegions: Array<TextRegion?> = arrayOfNulls<TextRegion>(this.mRegions.size)
        for (i in textRegions.indices) {
            textRegions[i] = TextRegion()
            textRegions[i]!!.content = this.mRegions[i].mContent
            textRegions[i]?.let { region ->
                val split = this.mRegions[i].mBoundingBox.split(",")
                val box = DoubleArray(split.size)
                for (j in split.indices) {
                    box[j] = split[j].toDouble()
                }
                region.box = box
            }
        }
        // With no regions, regions is set to null, not an empty array.
        textResult.regions = textRegions.takeIf { it.isNotEmpty() }
        return textResult
    }

    companion object
}
