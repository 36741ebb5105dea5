/*
 * Runs OCR on a bitmap in the background and reports the outcome to a Callback on the main thread.
 * Each request is wrapped in a BitmapCompressor and checked on the main looper. It then goes to a
 * dedicated HandlerThread, which calls ArFeature, OcrClient or cloudClient depending on the
 * OcrType and FeatureUtils.isSupportRensaLia. The innerIsRelease flag is checked on both threads,
 * so requests made after release() end in error codes. release() should be the last call, since it
 * quits the worker thread.
 */
package com.oplus.supertext.ostatic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.oplus.aiunit.ocr.client.b_2
import com.oplus.aiunit.ocr.result.OCRResult
import com.oplus.supertext.core.data.OcrResultWrap
import com.oplus.supertext.core.utils.FeatureUtils
import app.util2.Logger
import feature.ArFeature
import feature.PreClassifyFeature
import compress.BitmapCompressor
import rensalia.RensaLiaInitializer
import java.util.concurrent.locks.ReentrantLock

/**
 * SuperTextStatic
 * ocr能力
 */
class SuperTextStatic(val context: Context) {
    companion object {
        private const val TAG = "SuperTextStatic"
        private const val WORK_THREAD_NAME = "supertext_static_thread"

        // ar feature name
        private const val AR_FEATURE_NAME = "ocr_ar"
    }

    enum class OcrType {
        // 自适应，默认
        OCR_AUTO,

        // service引擎的ocr
        OCR_SERVICE,

        // aiunit引擎的ocr
        OCR_RENSALIA,

        // cloud客户端的ocr
        OCR_CLOUD
    }

    interface Callback {
        // 错误码
        fun onError(errorCode: Int)
        fun onSuccess(ocrResultWrap: OcrResultWrap)
    }

    // debug模式
    private var debugMode = false

    /**
     * ocrMainThread passes this to ocrDispatch, where OCR_AUTO picks RensaLia when it is supported
     * and the service engine otherwise.
     */
    private var ocrType = OcrType.OCR_AUTO

    // 是否已释放
    private var innerIsRelease = false
    private val lock = ReentrantLock() // 独占锁
    private val mainHandler = Handler(Looper.getMainLooper())
    private val ocrClient: OcrClient by lazy { OcrClient(context.applicationContext) }

    private val workThread: HandlerThread = HandlerThread(WORK_THREAD_NAME)
    /**
     * release() nulls this, so later posts made through ?. are skipped.
     */
    private var workHandler: Handler? = null

    private val defaultResult = OcrResultWrap(OCRResult(), 1004)

    private val arFeature: ArFeature by lazy { ArFeature(context) }
    private val preClassifyFeature: PreClassifyFeature by lazy { PreClassifyFeature(context) }
    /**
     * Built on the application context with AR_FEATURE_NAME; only the OCR_CLOUD path and release()
     * use it.
     */
    private val cloudClient: b_2 by lazy { b_2(context.applicationContext, AR_FEATURE_NAME) }

    // 图片压缩开关，默认开启
    private var compressEnable = true

    /**
     * The thread must be started before its looper is read, because HandlerThread.getLooper
     * returns null for a thread that is not alive.
     */
    init {
        workThread.start()
        workHandler = Handler(workThread.looper)
        RensaLiaInitializer.initialize(context.applicationContext)
    }

    /**
     * 释放资源
     */
    fun release() {
        try {
            Logger.d(TAG, "static release state=$innerIsRelease ")
            // Makes release idempotent: a second call only logs.
            if (innerIsRelease) { return }
            // Set before the queues are cleared, so worker tasks that run later see it and report
            // 1008.
            innerIsRelease = true
            mainHandler.removeCallbacksAndMessages(null)
            workHandler?.removeCallbacksAndMessages(null)
            // 逐一释放资源
            if (FeatureUtils.isSupportRensaLia(context, true)) {
                // Posted so that teardown runs on the worker thread that performs recognition,
                // after any task already executing there.
                workHandler?.post {
                    arFeature.release()
                    preClassifyFeature.release()
                    cloudClient.p()
                    // The engine manager goes last, after the features and the client it serves.
                    com.oplus.aiunit.core.AiUnitManager.release()
                }
            } else {
                // Without RensaLia, only the service client is shut down, and directly on the
                // calling thread.
                ocrClient.release()
            }
            // quitSafely still delivers messages that are already due, so the teardown posted
            // above runs before the looper stops.
            workThread.quitSafely()
            workHandler = null
        } catch (e: Exception) {
            // Errors are logged and swallowed, and innerIsRelease stays true.
            Logger.e(TAG, "release, ${e.message}")
        }
    }

    /**
     * 设置debug模式
     */
    fun setDebugMode(debugMode: Boolean) {
        this.debugMode = debugMode
    }

    /**
     * 取词
     */
    fun recognize(bitmap: Bitmap, callback: Callback) {
        recognizeWithOptions(bitmap, true, null, callback)
    }

    fun recognizeWithOptions(bitmap: Bitmap, hasLineSpace: Boolean, packageName: String?, callback: Callback) {
        // hasLineSpace is passed on as isTrimRegion, which only the service engine receives.
        val bitmapCompressor = BitmapCompressor(bitmap, packageName, compressEnable)
        ocrMainThread(bitmapCompressor, callback, hasLineSpace)
    }

    // 使用当前ocr类型和默认参数进行识别
    private fun ocrMainThread(
        bitmapCompressor: BitmapCompressor,
        callback: Callback, isTrimRegion: Boolean
    ) {
        ocrDispatch(bitmapCompressor, callback, isTrimRegion, ocrType)
    }

    // 在主线程检查状态后按ocr类型分发
    private fun ocrDispatch(
        bitmapCompressor: BitmapCompressor, callback: Callback, isTrimRegion: Boolean,
        ocrType: OcrType, rectRatios: List<RectF>? = null, appLanguage: String = "zh") {
        Logger.d(TAG, "ocrBitmapCompressor mIsRelease $innerIsRelease")
        // The checks and the dispatch run on the main looper, so even early errors reach the
        // callback asynchronously.
        mainHandler.post {
            // 如果图片为空，直接返回
            if (bitmapCompressor.getBitmap() == null) {
                // The bitmap check comes first, so a null bitmap after release reports 1001 rather
                // than 1006.
                callback.onError(1001)
                return@post
            }
            if (innerIsRelease) {
                callback.onError(1006)
                return@post
            }

            // 处理ocr识别
            when (ocrType) {
                // ocr_auto 自适应
                OcrType.OCR_AUTO -> {
                    // Support is queried again for every request, and on this branch isTrimRegion
                    // is not used.
                    if (FeatureUtils.isSupportRensaLia(context, true)) {
                        ocrOnRensaLia(bitmapCompressor, callback)
                    } else {
                        ocrOnService(bitmapCompressor, callback, isTrimRegion)
                    }
                }

                // aiunit引擎
                OcrType.OCR_RENSALIA -> {
                    if (FeatureUtils.isSupportRensaLia(context, true)) {
                        ocrOnRensaLia(bitmapCompressor, callback)
                    }
                }

                // service引擎
                OcrType.OCR_SERVICE -> ocrOnService(bitmapCompressor, callback, isTrimRegion)
                // Through ocrMainThread, rectRatios is null and appLanguage is "zh".
                OcrType.OCR_CLOUD -> ocrOnCloud(bitmapCompressor, callback, rectRatios, appLanguage)
            }
        }
    }

    private fun ocrOnRensaLia(bitmapCompressor: BitmapCompressor, callback: Callback) {
        workHandler?.post {
            // release may run between the main-thread check and this task, so the flag is checked
            // again here.
            if (innerIsRelease) {
                mainHandler.post { callback.onError(1008) }
                return@post
            }
            // Blocks the worker; a null result maps to 2000, and unlike the other paths there is
            // no restoreResult call.
            val ocrResultWrap = arFeature.recognize(bitmapCompressor, null)
            mainHandler.post {
                if (ocrResultWrap != null) {
                    callback.onSuccess(ocrResultWrap)
                } else {
                    callback.onError(2000)
                }
            }
        }
    }

    private fun ocrOnService(bitmapCompressor: BitmapCompressor, callback: Callback, isTrimRegion: Boolean) {
        workHandler?.post {
            if (innerIsRelease) {
                mainHandler.post { callback.onError(1008) }
                return@post
            }
            // Blocking call on the worker that passes 0 as the ocrType.
            val ocrResult = ocrClient.recognize(bitmapCompressor.getOcrBitmap(), 0, isTrimRegion)
            if (ocrResult != null) {
                mainHandler.post {
                    // A null inner result becomes an empty OCRResult, so onSuccess gets a wrap
                    // with code 0; restoreResult runs on the main thread before delivery.
                    val validResult = OcrResultWrap(ocrResult.ocrResult ?: OCRResult(), ocrResult.allText, 0)
                    bitmapCompressor.restoreResult(validResult)
                    callback.onSuccess(validResult)
                }
            } else {
                Logger.e(TAG, "ocrService onError: ocrResult is null")
                mainHandler.post { callback.onError(1003) }
            }
        }
    }

    private fun ocrOnCloud(
        bitmapCompressor: BitmapCompressor, callback: Callback,
        rectRatios: List<RectF>?, appLanguage: String
    ) {
        Logger.d(TAG, "ocrOnCloudClient")
        workHandler?.post {
            if (innerIsRelease) {
                mainHandler.post { callback.onError(1008) }
                return@post
            }
            // rectRatios are first converted by the compressor; the result is wrapped and restored
            // as in the service path, and a null result reports 1003.
            val ocrResult = cloudClient.v(bitmapCompressor.getOcrBitmap(),
                    bitmapCompressor.convertRects(rectRatios), appLanguage)
            if (ocrResult != null) {
                mainHandler.post {
                    val validResult = OcrResultWrap(ocrResult.ocrResult ?: OCRResult(), ocrResult.allText, 0)
                    bitmapCompressor.restoreResult(validResult)
                    callback.onSuccess(validResult)
                }
            } else {
                Logger.e(TAG, "ocrOnOcrAutoClient onError: ocrResult is null")
                mainHandler.post { callback.onError(1003) }
            }
        }
    }
}
