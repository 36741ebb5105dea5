/*
 * Turns a bitmap into a detected object region and fetches shopping results for it, exposing both
 * through the objectData and shoppingData holders. executePicture uses a feature flag to choose
 * between ObjectDetector and PaddleDetector, and the ObjectDetector path drops to the Paddle path
 * when it returns null or an invalid box. Each path scales the detector's box from the detector's
 * image size back to the bitmap's size, builds an ObjectData, and hands it first to the optional
 * listener and then to objectData. requestRecognition lazily creates one RecognizeDataSource and
 * routes a request by which inputs are present, logging failures through small handler objects.
 */
package com.coloros.sylabex.ui.recognizeimage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF

import androidx.lifecycle.u_2

import com.coloros.sylabex.base.BaseViewModel
import com.coloros.sylabex.repository.datasource.RecognizeDataSource
import com.coloros.sylabex.repository.datasource.RecognizeResult
import com.coloros.sylabex.repository.recognizeimage.bean.ObjectData
import com.coloros.sylabex.repository.recognizeimage.bean.ShoppingResult
import app.util2.DelayExecutor as AppThreads
import com.coloros.sylabex.util.AppSettingsHelper as ClickTracker
import app.util2.Logger as LogUtil
import detector.ObjectDetector
import detector.PaddleDetector

import objectdetection.DetectResult

import paddledetection.PaddleResult

class RecognizeImageViewModel : BaseViewModel() {

    /**
     * Receives each ObjectData built by either detection path, after the listener has been called.
     */
    val objectData = u_2<ObjectData>()
    /**
     * Receives the result of whichever of the three request branches in requestRecognition ran.
     */
    val shoppingData = u_2<RecognizeResult>()
    /**
     * Created on the first requestRecognition call and reused afterwards.
     */
    private var dataSource: RecognizeDataSource? = null
    /**
     * Set through setOnResultListener; it gets the ObjectData, or null when the Paddle path finds
     * no crop box.
     */
    private var mOnResultListener: ((objectData: ObjectData?) -> Unit)? = null

    /**
     * Does nothing for a null bitmap. A null detector result goes to Paddle without touching
     * classify, while an invalid one goes to Paddle with classify set to -1.
     */
    private fun detectObjects(bitmap: Bitmap?, context: Context) {

        bitmap?.let {
            val width = it.width
            val height = it.height

            val result: DetectResult? = ObjectDetector(context).detect(it)

            if (result == null) {
                fallbackToPaddle(bitmap, context)
                return
            }

            //检测结果无效时改走paddle，并标记为未分类
            if (isInvalidResult(result)) {
                executePaddle(it, true, context)
                return
            }


            // 当前的参数是和图片大小相关的
            val detectedRectF = RectF()
            // Maps detector coordinates to bitmap coordinates: with left 50, imageWidth 100 and a
            // 1080-wide bitmap, left becomes 50*1080/100 = 540. Float division keeps fractions
            // until the Rect step.
            detectedRectF.left = (result.left * width) / (result.imageWidth.toFloat())
            detectedRectF.top = (result.top * height) / (result.imageHeight.toFloat())
            detectedRectF.right = (result.right * width) / (result.imageWidth.toFloat())
            detectedRectF.bottom = (result.bottom * height) / (result.imageHeight.toFloat())

            val recognitionRect = Rect()
            // toInt truncates toward zero, so an edge at 540.9 becomes 540.
            recognitionRect.left = detectedRectF.left.toInt()
            recognitionRect.top = detectedRectF.top.toInt()
            recognitionRect.right = detectedRectF.right.toInt()
            recognitionRect.bottom = detectedRectF.bottom.toInt()

            val objectData = ObjectData(it, recognitionRect)
            objectData.classify = result.classify
            // The listener is called before objectData receives the value, so listener code runs
            // first.
            mOnResultListener?.invoke(objectData)
            this@RecognizeImageViewModel.objectData.j(objectData)

        }

    }

    /**
     * Paddle path used when the feature flag is off or the detector returns null; classify is left
     * as ObjectData sets it.
     */
    private fun fallbackToPaddle(bitmap: Bitmap?, context: Context) {
        executePaddle(bitmap, false, context)
    }

    /**
     * needSource true marks the result as unclassified with classify -1. The detector sees a 224
     * by 224 copy, while the box is scaled back using the width and height of the unscaled bitmap.
     */
    private fun executePaddle(bitmap: Bitmap?, needSource: Boolean, context: Context) {
        bitmap?.let {
            LogUtil.log("RecognizeImageViewModel", "paddle1:get preview bitmap")

            val width = it.width
            val height = it.height

            //缩放为224*224后再检测
            val srcBitmap = Bitmap.createScaledBitmap(it, 224, 224, false)

            val paddleResult: PaddleResult? = PaddleDetector(context).detect(srcBitmap)

            LogUtil.log("RecognizeImageViewModel", "paddle2: get executePaddle result")

            // With no crop box the listener gets null, the input bitmap is recycled and objectData
            // is not updated, so the caller's bitmap cannot be drawn again after this case.
            if (paddleResult?.cropRect == null) {
                LogUtil.log("RecognizeImageViewModel", "executePaddle paddleResult is null")
                mOnResultListener?.invoke(null)
                it.recycle()
                return
            }

            //将检测框换算回原图尺寸
            val detectedRectF = RectF()
            // Same scaling as the detector path, but divided by the size the Paddle result
            // reports. For a 224-wide result with box left 112 on a 1080-wide bitmap, left becomes
            // 112*1080/224 = 540.
            detectedRectF.left = (paddleResult.cropRect!!.left * width) / paddleResult.imageWidth.toFloat()
            detectedRectF.top = (paddleResult.cropRect!!.top * height) / paddleResult.imageHeight.toFloat()
            detectedRectF.right = (paddleResult.cropRect!!.right * width) / paddleResult.imageWidth.toFloat()
            detectedRectF.bottom = (paddleResult.cropRect!!.bottom * height) / paddleResult.imageHeight.toFloat()

            LogUtil.log("RecognizeImageViewModel", "process cropRectF:$detectedRectF")

            val recognitionRect = Rect()
            recognitionRect.left = detectedRectF.left.toInt()
            recognitionRect.top = detectedRectF.top.toInt()
            recognitionRect.right = detectedRectF.right.toInt()
            recognitionRect.bottom = detectedRectF.bottom.toInt()

            val objectData = ObjectData(it, recognitionRect)
            if (needSource) {
                objectData.classify = -1
            }
            mOnResultListener?.invoke(objectData)
            this@RecognizeImageViewModel.objectData.j(objectData)
        } ?: LogUtil.log("RecognizeImageViewModel", "executePaddle bitmap is null")
    }

    /**
     * Treats classify -1, or a box whose four edges are all zero, as a failed detection.
     */
    private fun isInvalidResult(result: DetectResult): Boolean {
        return result.classify == -1
                || (result.left == 0f && result.top == 0f && result.right == 0f && result.bottom == 0f)
    }

    /**
     * isTimeDelayed defaults to true. Any other value, including null, runs detection directly in
     * this call. Both branches check the same feature flag: if it reports support, the
     * ObjectDetector path runs, otherwise Paddle runs.
     */
    fun executePicture(
        context: Context,
        executeData: Bitmap?,
        isTimeDelayed: Boolean? = true,
    ) {
        if (isTimeDelayed == true) {
            // The same flag check and dispatch run inside the block given to
            // AppThreads.runDelayed.
            AppThreads.runDelayed {
                if (ClickTracker.isFeatureSupported(
                        context, "com.coloros.ocrservice",
                        "supportDetObject"
                    )
                ) {
                    LogUtil.log("RecognizeImageViewModel", "det object")
                    detectObjects(executeData, context)
                } else {
                    LogUtil.log("RecognizeImageViewModel", "paddle object")
                    fallbackToPaddle(executeData, context)
                }
            }
        } else {
            if (ClickTracker.isFeatureSupported(
                    context, "com.coloros.ocrservice",
                    "supportDetObject"
                )
            ) {
                LogUtil.log("RecognizeImageViewModel", "det object")
                detectObjects(executeData, context)
            } else {
                LogUtil.log("RecognizeImageViewModel", "paddle object")
                fallbackToPaddle(executeData, context)
            }
        }
    }

    /**
     * Routes by precedence. Non-empty productName and encodeUrl go to requestShopping. Otherwise,
     * classificationResult equal to PRODUCTS goes to requestProducts. Anything else classifies the
     * bitmap and requests by its label. Each branch sends its result to shoppingData and logs
     * errors with its own handler.
     */
    fun requestRecognition(
        bitmap: Bitmap,
        classificationResult: String?,
        productName: String?,
        encodeUrl: String?
    ) {
        if (dataSource == null) {
            dataSource = RecognizeDataSource()
        }
        // Both must be non-null and non-empty; if either is missing, the remaining branches are
        // tried.
        if (!productName.isNullOrEmpty() && !encodeUrl.isNullOrEmpty()) {
            dataSource?.requestShopping(bitmap, productName, encodeUrl)
                ?.u(ShoppingResultMapper::map)
                ?.G(
                    { shoppingResult -> this@RecognizeImageViewModel.shoppingData.j(shoppingResult) },
                    CommodityErrorHandler::onError
                )
            return
        }
        // Putting the constant first means a null classificationResult simply fails the
        // comparison.
        if ("PRODUCTS" == classificationResult) {
            dataSource?.requestProducts(bitmap)
                ?.u(ProductsResultMapper::map)
                ?.G(
                    { shoppingResult -> this@RecognizeImageViewModel.shoppingData.j(shoppingResult) },
                    ShoppingErrorHandler::onError
                )
            return
        }
        // A null classify result or label reaches requestShoppingByClass as null.
        val classifyInfo = dataSource?.classify(bitmap)
        dataSource?.requestShoppingByClass(classifyInfo?.label)
            ?.G(
                { shoppingResult -> this@RecognizeImageViewModel.shoppingData.j(shoppingResult) },
                ClassifyErrorHandler::onError
            )
    }

    /**
     * Each handler only logs the message; it posts nothing to shoppingData.
     */
    private object ClassifyErrorHandler {
        fun onError(throwable: Throwable) {
            LogUtil.log(
                "RecognizeImageViewModel",
                "classify requestData failed : " + throwable.message
            )
        }
    }

    private object ShoppingErrorHandler {
        fun onError(throwable: Throwable) {
            LogUtil.log("RecognizeImageViewModel", "only shopping requestData failed : " + throwable.message)
        }
    }

    private object CommodityErrorHandler {
        fun onError(throwable: Throwable) {
            LogUtil.log(
                "RecognizeImageViewModel",
                "only commodity shopping requestData failed : " + throwable.message
            )
        }
    }

    /**
     * Wraps the shopping result with a null first field, so the products and shopping branches
     * both feed shoppingData a RecognizeResult.
     */
    private object ProductsResultMapper {
        fun map(shoppingResult: ShoppingResult): RecognizeResult {
            return RecognizeResult(null, shoppingResult)
        }
    }

    private object ShoppingResultMapper {
        fun map(shoppingResult: ShoppingResult): RecognizeResult {
            return RecognizeResult(null, shoppingResult)
        }
    }

    /**
     * Passing null removes the listener; later results then go only to objectData.
     */
    fun setOnResultListener(onResultListener: ((objectData: ObjectData?) -> Unit)?) {
        mOnResultListener = onResultListener
    }

    companion object
}
