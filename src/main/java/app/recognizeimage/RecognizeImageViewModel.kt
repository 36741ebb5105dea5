package app.recognizeimage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import androidx.lifecycle.u_2
import app.datasource.BaikeAndShoppingData
import app.datasource.ScanDataSource
import app.detection.DetectionResult
import app.util2.DelayExecutor
import app.util2.Logger
import com.coloros.sylabex.base.BaseViewModel
import com.coloros.sylabex.repository.recognizeimage.bean.ObjectData
import com.coloros.sylabex.repository.recognizeimage.bean.ShoppingResult
import com.coloros.sylabex.util.AppSettingsHelper as SylaBexUtils
import vision.compat.PredictCompatClient
import vision.compat.SubjectCompatClient
import zd.e_2
import zd.f_2

class RecognizeImageViewModel : BaseViewModel() {

    var resultListener: ((ObjectData?) -> Unit)? = null

    private var repository: ScanDataSource? = null
    val objectData = u_2<ObjectData>()
    val recognizeResult = u_2<BaikeAndShoppingData>()

    private fun detectObject(bitmap: Bitmap?, context: Context) {
        // A null bitmap ends the call silently; the listener is not notified.
        bitmap ?: return
        val width = bitmap.width
        val height = bitmap.height
        val subjectClient = SubjectCompatClient(context)
        val detResult: DetectionResult? = subjectClient.detectSubject(bitmap)
        if (detResult == null) {
            // A null detection falls back to the paddle predictor without the invalid mark.
            recognizeWithPaddle(bitmap, context)
            return
        }
        if (isInvalid(detResult)) {
            // The paddle path also runs when detection gave an unusable result; passing true marks
            // the output with classify -1 so consumers can tell it apart.
            runPaddle(bitmap, true, context)
            return
        }
        // Scale the detected box back to the size of the original bitmap
        val detRatio = RectF()
        // Maps each edge from detector coordinates to bitmap pixels, e.g. left 50 in a 200-wide
        // detector frame on a 1080-wide bitmap gives 270. A zero imageWidth or imageHeight yields
        // infinity or NaN.
        detRatio.left = detResult.left * width / detResult.imageWidth
        detRatio.top = detResult.top * height / detResult.imageHeight
        detRatio.right = detResult.right * width / detResult.imageWidth
        detRatio.bottom = detResult.bottom * height / detResult.imageHeight
        val rect = Rect(
            detRatio.left.toInt(), detRatio.top.toInt(), detRatio.right.toInt(),
            detRatio.bottom.toInt()
        )
        val objectData = ObjectData(bitmap, rect)
        objectData.classify = detResult.classify
        // The listener is notified before the observable value is set, on whatever thread this
        // runs.
        resultListener?.invoke(objectData)
        this.objectData.j(objectData)
    }

    private fun recognizeWithPaddle(bitmap: Bitmap?, videoEntry: Context) {
        runPaddle(bitmap, false, videoEntry)
    }

    private fun runPaddle(bitmap: Bitmap?, invalid: Boolean, videoEntry: Context) {
        if (bitmap == null) {
            Logger.log(TAG, "executePaddle bitmap is null")
            return
        }
        Logger.log(TAG, "paddle1:get preview bitmap")

        val width = bitmap.width
        val height = bitmap.height

        // Filtering is off, so scaling uses nearest-neighbour sampling; the aspect ratio is not
        // kept, which is why x and y are scaled back separately below.
        val compressedBitmap = Bitmap.createScaledBitmap(bitmap, 224, 224, false)
        val predictCompatClient = PredictCompatClient(videoEntry)
        val paddleResult = predictCompatClient.predict(compressedBitmap)
        Logger.log(TAG, "paddle2: get executePaddle result")
        val location = paddleResult?.location
        if (paddleResult == null || location == null) {
            Logger.log(TAG, "executePaddle paddleResult is null")
            resultListener?.invoke(null)
            // On this failure path the caller's bitmap is recycled; on success it stays alive
            // inside ObjectData, so callers must not reuse it after a null result.
            bitmap.recycle()
            return
        }

        // Scale the predicted box from the scaled bitmap back to the original one
        val detRatio = RectF()
        // The predictor ran on the 224x224 copy, so its reported image size is used to scale back,
        // e.g. right 112 of 224 on a 720-wide bitmap gives 360.
        detRatio.left = location.left * width / paddleResult.imageWidth.toFloat()
        detRatio.top = location.top * height / paddleResult.imageHeight.toFloat()
        detRatio.right = location.right * width / paddleResult.imageWidth.toFloat()
        detRatio.bottom = location.bottom * height / paddleResult.imageHeight.toFloat()

        Logger.log(TAG, "process cropRectF:$detRatio")

        val rect = Rect(
            detRatio.left.toInt(), detRatio.top.toInt(), detRatio.right.toInt(),
            detRatio.bottom.toInt()
        )
        val objectData = ObjectData(bitmap, rect)

        if (invalid) {
            objectData.classify = -1
        }
        resultListener?.invoke(objectData)
        this.objectData.j(objectData)
    }

    // A result without a class or with an all-zero box cannot be used
    private fun isInvalid(detResult: DetectionResult): Boolean {
        // Treats the result as unusable when classify is -1 or when all four box edges are exactly
        // zero; a zero-width box with non-zero edges still passes.
        return detResult.classify == -1 || (
                detResult.left == 0F &&
                        detResult.top == 0F &&
                        detResult.right == 0F &&
                        detResult.bottom == 0F)
    }

    /**
     * A delay of true, the default, runs the work through DelayExecutor; false or null runs it on
     * the calling thread.
     */
    fun recognize(videoEntry: Context, bitmap: Bitmap?, delay: Boolean? = true) {
        if (delay == true) {
            DelayExecutor.execute {
                // Both branches check the same feature flag: when the service supports object
                // detection the detector is used, otherwise the paddle predictor.
                if (SylaBexUtils.isFeatureSupported(videoEntry, "com.coloros.ocrservice", "supportDetObject")) {
                    Logger.log(TAG, "det object")
                    detectObject(bitmap, videoEntry)
                } else {
                    Logger.log(TAG, "paddle object")
                    recognizeWithPaddle(bitmap, videoEntry)
                }
            }
        } else {
            if (SylaBexUtils.isFeatureSupported(videoEntry, "com.coloros.ocrservice", "supportDetObject")) {
                Logger.log(TAG, "det object")
                detectObject(bitmap, videoEntry)
            } else {
                Logger.log(TAG, "paddle object")
                recognizeWithPaddle(bitmap, videoEntry)
            }
        }
    }

    fun requestData(
        bitmap: Bitmap,
        searchId: String?,
        commodityId: String?,
        commodityType: String?,
    ) {
        // The data source is created lazily on first request and reused afterwards.
        if (repository == null) {
            repository = ScanDataSource()
        }
        // Without both a commodity id and type, the search id chooses shopping-by-bitmap for
        // PRODUCTS and the scan classification for anything else.
        if (commodityId.isNullOrEmpty() || commodityType.isNullOrEmpty()
        ) {
            if (searchId == "PRODUCTS") {
                repository?.loadShoppingByBitmap(bitmap)
                    ?.v(ProductsResultMapper)
                    ?.H(
                        { t -> recognizeResult.j(t) },
                        ShoppingErrorHandler
                    )
            } else {
                val compressResult = repository?.compressBitmap(bitmap)
                // A null compression result passes a null base64 string on.
                repository?.loadScanResult(compressResult?.base64)
                    ?.H(
                        { t -> recognizeResult.j(t) },
                        ClassifyErrorHandler
                    )
            }
        } else {
            repository?.loadShoppingScene(bitmap, commodityId, commodityType)
                ?.v(ShoppingResultMapper)
                ?.H(
                    { t -> recognizeResult.j(t) },
                    CommodityErrorHandler
                )
        }
    }

    companion object {
        private const val TAG = "RecognizeImageViewModel"

        /**
         * Wraps a shopping result with no baike part so the commodity flow and the products flow
         * feed one LiveData type.
         */
        private object ShoppingResultMapper : f_2<ShoppingResult, BaikeAndShoppingData> {
            override fun apply(t: ShoppingResult): BaikeAndShoppingData {
                return BaikeAndShoppingData(null, t)
            }
        }

        /**
         * Errors are only logged; recognizeResult keeps its previous value.
         */
        private object CommodityErrorHandler : e_2<Throwable> {
            override fun accept(t: Throwable) {
                Logger.log(TAG, "only commodity shopping requestData failed : ${t.message}")
            }
        }

        private object ProductsResultMapper : f_2<ShoppingResult, BaikeAndShoppingData> {
            override fun apply(t: ShoppingResult): BaikeAndShoppingData {
                return BaikeAndShoppingData(null, t)
            }
        }

        private object ShoppingErrorHandler : e_2<Throwable> {
            override fun accept(t: Throwable) {
                Logger.log(TAG, "only shopping requestData failed : ${t.message}")
            }
        }

        private object ClassifyErrorHandler : e_2<Throwable> {
            override fun accept(t: Throwable) {
                Logger.log(TAG, "classify requestData failed : ${t.message}")
            }
        }
    }
}
