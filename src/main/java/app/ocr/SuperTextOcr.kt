/*
 * Runs OCR on a bitmap through one of several engines and delivers the outcome to a ResultCallback
 * on the main thread. Each request is wrapped in a BitmapCompressor and dispatched on the main
 * looper by OcrType. The chosen path posts recognition to a single worker HandlerThread, then
 * posts a result or a numeric error code back to the main handler. The released flag is checked
 * both at dispatch and when the worker task starts. release clears both queues, frees the engines
 * and quits the worker thread.
 */
package app.ocr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.ocr.cloud.OcrCloudClient
import app.supertext.util.SuperTextLog
import app.supertext.util.VersionUtils
import com.oplus.aiunit.core.AiUnitManager
import com.oplus.aiunit.ocr.result.OCRResult
import com.oplus.supertext.core.data.OcrResultWrap
import engine.DocumentEngine
import engine.TextScanner
import ocr.bitmap.BitmapCompressor
import analytics.Analytics
import java.util.concurrent.locks.ReentrantLock

class SuperTextOcr constructor(val context: Context) {

    var enabled = false

    /**
     * Each engine is built lazily on first use; in release, touching one that was never used
     * builds it only to release it.
     */
    private val cloudEngine: TextScanner by lazy { TextScanner(context) }
    private val documentEngine: DocumentEngine by lazy { DocumentEngine(context) }

    private val rensaLiaEngine: RensaLiaOcrEngine by lazy { RensaLiaOcrEngine(context.applicationContext) }

    private val modelManager: OcrCloudClient by lazy {
        OcrCloudClient(context.applicationContext, "ocr_ar");
    };

    /**
     * A single worker runs engine calls one at a time in posting order. It is started in init and
     * quit in release, and released is never reset.
     */
    private val workerThread = HandlerThread("supertext_static_thread")
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Null after release, so every later ?.post call does nothing and no callback fires from that
     * path.
     */
    private var workerHandler: Handler? = null

    private val lock = ReentrantLock()

    private val emptyResult = OcrResultWrap(OCRResult(), 1004)
    private var released = false
    /**
     * Passed to every BitmapCompressor and never changed here, so it stays true.
     */
    private var ready = true
    /**
     * Dispatch always reads this field, which starts as OCR_AUTO and is not reassigned here.
     */
    private var ocrType: OcrType = OcrType.OCR_AUTO

    init {
        // 线程
        workerThread.start()
        // A HandlerThread's looper returns null until the thread has started, so start must come
        // first.
        workerHandler = Handler(workerThread.looper)
        Analytics.initialize(context.applicationContext)
    }

    /**
     * Engine choice read by ocrByType; AUTO picks between two paths by the OCR support check.
     */
    enum class OcrType {
        OCR_AUTO,
        OCR_SERVICE,
        OCR_RENSALIA,
        OCR_CLOUD
    }

    companion object {
        private const val TAG = "SuperTextStatic"
    }

    //region release
    // 释放线程、模型、资源
    fun release() {
        try {
            SuperTextLog.info(TAG, "static release state=$released ")
            // A second call only logs and returns.
            if (released) {
                return
            }
            // Set before the queues are cleared, so main dispatch tasks that arrive later report
            // 1006 and worker tasks still to start report 1008.
            released = true
            // This also drops results and errors already posted but not yet delivered, so those
            // callbacks never run.
            mainHandler.removeCallbacksAndMessages(null)
            workerHandler?.removeCallbacksAndMessages(null)

            if (VersionUtils.isOcrSupported(context, true)) {
                // Posted after the clear, so this release runs on the worker thread as its last
                // task; quitSafely still lets it finish. The engine manager goes last.
                workerHandler?.post {
                    cloudEngine.release()
                    documentEngine.release()
                    modelManager.release()
                    AiUnitManager.release()
                }
            } else {
                // Runs on the calling thread rather than the worker.
                rensaLiaEngine.release()
            }
            workerThread.quitSafely()
            workerHandler = null
        } catch (e: Exception) {
            SuperTextLog.error(TAG, "release, ${e.message}")
        }
    }
    //endregion

    //region recognize
    /**
     * 识别
     */
    fun recognize(bitmap: Bitmap, callback: ResultCallback) {
        // Uses true for the service flag and null for ocrHere.
        recognize(bitmap, true, null, callback)
    }

    fun recognize(bitmap: Bitmap, isOcrService: Boolean, ocrHere: String?, callback: ResultCallback) {
        // 预处理图片
        val compressor = BitmapCompressor(bitmap, ocrHere, ready)
        ocr(compressor, callback, isOcrService)
    }

    private fun ocr(
        compressor: BitmapCompressor,
        callback: ResultCallback,
        isOcrService: Boolean
    ) {
        // Only the instance ocrType is passed, so rectFs and location keep their defaults, null
        // and "zh", on this path.
        ocrByType(compressor, callback, isOcrService, this.ocrType)
    }

    /**
     * 按识别类型分发到对应引擎
     */
    private fun ocrByType(
        compressor: BitmapCompressor,
        callback: ResultCallback,
        isOcrService: Boolean,
        ocrType: OcrType,
        rectFs: List<RectF>? = null,
        location: String = "zh"
    ) {
        SuperTextLog.info(TAG, "ocrBitmapCompressor mIsRelease $released")
        // The checks below run when the main looper executes this task, not when recognize is
        // called, so a release in between yields 1006.
        mainHandler.post {
            // The bitmap check comes first, so a null original bitmap reports 1001 even after
            // release.
            if (compressor.originalBitmap == null) {
                callback.onError(1001)
                return@post
            }
            if (released) {
                callback.onError(1006)
                return@post
            }
            // 包括：AUTO、SERVICE、RENSALIA、CLOUD
            when (ocrType) {
                OcrType.OCR_AUTO -> {
                    // With OCR support, AUTO goes to ocrRensaLia, which calls cloudEngine;
                    // otherwise it goes to ocrService, which calls rensaLiaEngine.
                    if (VersionUtils.isOcrSupported(context, true)) {
                        ocrRensaLia(compressor, callback)
                    } else {
                        ocrService(compressor, callback, isOcrService)
                    }
                }
                OcrType.OCR_RENSALIA -> {
                    // Without OCR support, this case posts nothing and the callback is never
                    // called.
                    if (VersionUtils.isOcrSupported(context, true)) {
                        ocrRensaLia(compressor, callback)
                    }
                }
                OcrType.OCR_SERVICE -> {
                    ocrService(compressor, callback, isOcrService)
                }
                OcrType.OCR_CLOUD -> {
                    // This is the only branch that passes rectFs and location on.
                    ocrOnCloudClient(compressor, callback, rectFs, location)
                }
                else -> {
                    // nothing-happen.
                }
            }
        }
    }

    /**
     * Passes the compressor itself and a null second argument to cloudEngine on the worker, and
     * maps a null result to 2000. Unlike the other paths, the result is delivered without
     * revertOcrResult.
     */
    private fun ocrRensaLia(compressor: BitmapCompressor, callback: ResultCallback) {
        workerHandler?.post {
            if (released) {
                mainHandler.post {
                    callback.onError(1008)
                }
                return@post
            }
            val ocrResult = cloudEngine.recognize(compressor, null)
            mainHandler.post {
                if (ocrResult != null) {
                    callback.onSuccess(ocrResult)
                } else {
                    callback.onError(2000)
                }
            }
        }
    }

    /**
     * isPluginHandle reaches rensaLiaEngine as detOnly, together with rotation 0 and the
     * compressed bitmap.
     */
    private fun ocrService(compressor: BitmapCompressor, callback: ResultCallback, isPluginHandle: Boolean) {
        workerHandler?.post {
            if (released) {
                mainHandler.post { callback.onError(1008) }
                return@post
            }
            rensaLiaEngine.recognize(compressor.compressedBitmap, 0, isPluginHandle)?.let {
                mainHandler.post {
                    // A missing ocrResult becomes an empty OCRResult, so any non-null engine
                    // result counts as success; revertOcrResult is then applied on the main thread
                    // before delivery.
                    val ocrResult = it.ocrResult ?: OCRResult()
                    val result = OcrResultWrap(ocrResult, it.allText, 0)
                    compressor.revertOcrResult(result)
                    callback.onSuccess(result)
                }
            } ?: run {
                val ocrTips = "ocrService onError: ocrResult is null"
                SuperTextLog.error(TAG, ocrTips)
                mainHandler.post { callback.onError(1003) }
            }
        }
    }

    private fun ocrOnCloudClient(
        compressor: BitmapCompressor,
        callback: ResultCallback,
        rectFs: List<RectF>?,
        location: String
    ) {
        SuperTextLog.info(TAG, "ocrOnCloudClient")
        workerHandler?.post {
            if (released) {
                mainHandler.post {
                    callback.onError(1008)
                }
                return@post
            }
            // rectFs go through compressor.scaleRects before reaching recognizeText along with
            // location.
            val ocrResult =
                modelManager.recognizeText(compressor.compressedBitmap, compressor.scaleRects(rectFs), location)
            if (ocrResult != null) {
                mainHandler.post {
                    val allResult = ocrResult.ocrResult ?: OCRResult()
                    val result = OcrResultWrap(allResult, ocrResult.allText, 0)
                    compressor.revertOcrResult(result)
                    callback.onSuccess(result)
                }
            } else {
                val ocrTips = "ocrOnOcrAutoClient onError: ocrResult is null"
                SuperTextLog.error(TAG, ocrTips)
                mainHandler.post {
                    callback.onError(1003)
                }
            }
        }
    }
    //endregion

    interface ResultCallback {
        /**
         * Every path in this class invokes the callback inside mainHandler.post, so both methods
         * run on the main thread.
         */
        fun onSuccess(result: OcrResultWrap)
        fun onError(resultCode: Int)
    }
}
