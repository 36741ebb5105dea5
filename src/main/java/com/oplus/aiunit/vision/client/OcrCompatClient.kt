/*
 * Sends OCR requests either through the BaseClient detector path or through OcrClient, and
 * converts OcrClient output into TextResult. recognize checks the AISettings unit state first.
 * When that state is enabled it runs recognizeWithRensaLiaInner inside runTask. Otherwise it falls
 * back to recognizeWithOCRInner, but only when the caller passed useOcrClient and ocrEnabled is
 * true. The fallback blocks on a CountDownLatch that OcrResultCallback releases, then builds a
 * RecognizeResult from the stored OcrResult via convertResult. The OcrClient is set up lazily, so
 * init and the service-type flag happen on the first fallback call.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import com.oplus.aiunit.core.BaseClient
import com.oplus.aiunit.core.base.FrameInputSlot
import com.oplus.aiunit.toolkits.AISettings
import com.oplus.ocrclient.OcrClient
import com.oplus.ocrservice.OcrResult
import app.util2.Logger
import mask.MaskRectEncoder
import ocrdetector.OcrDetector
import ocrresult.RecognizeResult
import ocrresult.TextRegion
import ocrresult.TextResult
import ocrslot.OcrOutputSlot
import ocrsupport.OcrSupport
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * @Description: OCR低版本兼容调用逻辑，若开启aiunit使用aiunit接口，
 * 若是没开启aiunit但是ocr版本符合则直接使用ocr接口，若aiunit与ocr未开启或版本不符则返回null
 */
class OcrCompatClient(context: Context, detector: OcrDetector)
    : BaseClient<FrameInputSlot, OcrOutputSlot>(context = context, frameDetector = detector, tag = "OcrCompatClient") {

    companion object {

        /**
         * Copies the angle and each region's content and bounding box. An OcrResult with no
         * regions yields a TextResult whose regions are null rather than an empty array.
         */
        internal fun convertResult(ocrResult: OcrResult): TextResult {
            val ocrRes = TextResult()
            ocrRes.angle = ocrResult.mTextAngle
            val regions = if (ocrResult.mRegions.isEmpty()) {
                0
            } else {
                ocrResult.mRegions.size
            }
            val regionArray = arrayOfNulls<TextRegion>(regions)
            for (index in 0 until regions) {
                val line = TextRegion()
                regionArray[index] = line
                line.content = ocrResult.mRegions[index].mContent
                regionArray[index]?.let { line ->
                    val pos = ocrResult.mRegions[index].mBoundingBox.split(",")
                    val res = DoubleArray(pos.size)
                    for (i in pos.indices) {
                        res[i] = pos[i].toDouble()
                    }
                    line.boundingBox = res
                }
            }
            ocrRes.regions = if (regions == 0) {
                null
            } else {
                regionArray
            }
            return ocrRes
        }
    }

    /**
     * Created on first use: initialises the OcrClient instance with this client's context. It ORs
     * 1 into the service type, or sets it to 1 when the current value is -1, so an existing 2
     * becomes 3.
     */
    private val ocrClient: OcrClient by lazy{
        val ocrClient = OcrClient.getInstance()
        ocrClient.init(context)
        // 在已有服务类型上叠加标志位1
        ocrClient.setServiceType(if (ocrClient.getServiceType() != -1) 1 or ocrClient.getServiceType() else 1)
        ocrClient
    }

    // OCR开关信息
    private val ocrEnabled = OcrSupport.isOcrEnabled(context = context)

    /**
     * The RensaLia switch takes priority; the OcrClient path runs only when the caller asks for it
     * and OCR is enabled.
     */
    fun recognize(
        bitmap: Bitmap,
        maskRects: List<RectF>?,
        useOcrClient: Boolean = false,
        isNormalImage: Boolean = true,
        language: String? = null
    ): RecognizeResult? {
        // 优先使用AIUnit开关
        return if (AISettings.getUnitState(getContext(), getDetector().name,
                getQueryExtra()).isEnabled()) {
            // The AISettings check on the detector name and query extra runs on every call. The
            // detector path therefore wins whenever it is enabled, whatever useOcrClient says.
            recognizeWithRensaLiaInner(bitmap, maskRects, language)
        } else {
            // 如果AIUnit开关未打开则判断OCR开关是否打开
            if (useOcrClient && ocrEnabled) {
                // Reached only when the detector path is off. ocrEnabled was read once at
                // construction, so this instance does not see later changes to that switch.
                recognizeWithOCRInner(bitmap, isNormalImage)
            } else {
                // 全部未打开返回null
                null
            }
        }
    }

    /**
     * Bridges the asynchronous OcrClient callback to the waiting caller. Either outcome counts the
     * latch down and releases the waiter, but only onResult stores a value.
     */
    class OcrResultCallback(
        private val latch: CountDownLatch,
        private val ref: AtomicReference<OcrResult?>
    ) : OcrClient.Callback {
        override fun onResult(result: OcrResult?) {
            ref.set(result)
            latch.countDown()
        }

        /**
         * The error code and message are dropped and the reference is left untouched. A fresh
         * reference therefore stays null, and the caller returns null.
         */
        override fun onError(errorCode: Int, msg: String?) {
            latch.countDown()
        }
    }

    /**
     * 使用AIUnit接口进行识别
     */
    private fun recognizeWithRensaLiaInner(
        textBitmap: Bitmap,
        maskRects: List<RectF>? = null,
        language: String? = null
    ): RecognizeResult? {
        // runTask executes this block through BaseClient. A non-zero setBitmap status returns null
        // before any parameters are set or processing starts.
        return runTask(object : BaseClient.Task<RecognizeResult> {
            override fun run(): RecognizeResult? {
                val input = getDetector().createInputSlot()
                if (null != language) {
                    // The language parameter is sent only when the caller provides one.
                    input.setParam("language", language)
                }
                val output = getDetector().createOutputSlot() as OcrOutputSlot
                // 入参处理
                if (input.setBitmap(textBitmap) != 0) return null

                // 通过mask模式定点扣除区域参数下发
                (if (null == maskRects || maskRects.isEmpty()) {
                    // A null or empty mask list sends no roi_rect_mask parameter. Otherwise
                    // MaskRectEncoder turns the rectangles into JSON, which is logged and then set
                    // on the input.
                    null
                } else {
                    MaskRectEncoder(maskRects).toJson()
                })?.let {
                    Logger.d(getTag(), "maskRectJson = $it")
                    input.setParam("roi_rect_mask", it)
                }
                // 识别
                getDetector().process(input, output)
                // The output slot is read only after process has run on the prepared input.
                return RecognizeResult(output.getResult())
            }
        })
    }

    /**
     * Blocks the calling thread for up to 10 seconds while waiting for the callback. A timeout, an
     * error or a null result all end in null.
     */
    private fun recognizeWithOCRInner(textBitmap: Bitmap, isNormalImage: Boolean): RecognizeResult? {
        // 使用ocr版本进行能力结果返回
        val latch = CountDownLatch(1)
        val ref = AtomicReference<OcrResult?>()
        // The callback is registered before recognize starts, so it is in place when the result
        // arrives.
        ocrClient.setCallback(
            OcrResultCallback(
                latch,
                ref
            )
        )
        val step = 0
        ocrClient.recognize(textBitmap, step, isNormalImage)
        // Whether await timed out is not checked. ref is read either way, so a timeout with
        // nothing stored ends in null.
        latch.await(10, TimeUnit.SECONDS)
        ref.get()?.let { element ->
            val ocrResult = convertResult(element)
            // Pairs the converted TextResult with the full text taken from mText.
            return RecognizeResult(ocrResult, element.mText)
        }
        // 客户端未回调或返回结果为null
        return null
    }
}
