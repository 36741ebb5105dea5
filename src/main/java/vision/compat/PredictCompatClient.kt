package vision.compat

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.core.BaseClient
import com.oplus.aiunit.core.base.PictureInputSlot
import com.oplus.aiunit.vision.slot.picture.PictureJsonSlot
import com.oplus.ocrclient.OcrClient
import app.detector.PredictDetector
import ocr.OcrUtils
import predict.PaddleResult2

class PredictCompatClient(context: Context) :
    BaseClient<PictureInputSlot, PictureJsonSlot>(context, PredictDetector(context), "PredictCompatClient") {
    private val client = lazy {
        OcrClient.getInstance().apply {
            init(context)
            // Passes 4 ORed with the allowed types so bits already set are kept, or just 4 when they are
            // -1. For example, 1 gives 5.
            setAllowedEngineTypes(if (getAllowedEngineTypes() != -1) 4 or getAllowedEngineTypes() else 4)
        }
    }
    private val ocrAvailable = OcrUtils.getOcrPackageName(context) != null

    fun predict(bitmap: Bitmap, useClient: Boolean = true, flag: Boolean = false): PaddleResult2? {
        // When isAvailable() is true, the result of runTask() is returned as is, and the client is never used as a
        // fallback.
        return if (isAvailable()) {
            runTask(object : BaseClient.Task<PaddleResult2> {
                override fun run(): PaddleResult2? {
                    val bIn = getDetector().createInputSlot() as PictureInputSlot
                    val bOut = getDetector().createOutputSlot() as PictureJsonSlot
                    // A nonzero return from setPicture() means the input was refused, so the result is
                    // null.
                    return if (bIn.setPicture(bitmap, flag) == 0) {
                        getDetector().process(bIn, bOut)
                        bOut.parseResult()
                    } else null
                }
            })
        } else {
            if (useClient && ocrAvailable) {
                // A null result from predictPaddleBlocking() gives a null PaddleResult2.
                client.value.predictPaddleBlocking(bitmap)?.run {
                    PaddleResult2(this.mResultRectF, mImageWidth, mImageHeight)
                }
            } else {
                null
            }
        }
    }

    companion object
}
