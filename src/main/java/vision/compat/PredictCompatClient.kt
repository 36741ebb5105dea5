package vision.compat

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.core.a_2
import com.oplus.aiunit.core.base.c_2
import com.oplus.aiunit.vision.slot.picture.b_2
import com.oplus.ocrclient.OcrClient
import app.detector.PredictDetector
import ocr.OcrUtils
import predict.PaddleResult2

class PredictCompatClient(context: Context) :
    a_2<c_2, b_2>(context, PredictDetector(context), "PredictCompatClient") {
    private val client = lazy {
        OcrClient.e().apply {
            f(context)
            // Passes 4 ORed with d() so bits already set are kept, or just 4 when d() is -1. For
            // example, d() = 1 gives 5.
            k(if (d() != -1) 4 or d() else 4)
        }
    }
    private val ocrAvailable = OcrUtils.getOcrPackageName(context) != null

    fun predict(bitmap: Bitmap, useClient: Boolean = true, flag: Boolean = false): PaddleResult2? {
        // When l() is true, the result of n() is returned as is, and the client is never used as a
        // fallback.
        return if (l()) {
            n(object : a_2.a_3<PaddleResult2> {
                override fun run(): PaddleResult2? {
                    val bIn = g().o() as c_2
                    val bOut = g().p() as b_2
                    // A nonzero return from t() means the input was refused, so the result is
                    // null.
                    return if (bIn.t(bitmap, flag) == 0) {
                        g().x(bIn, bOut)
                        bOut.o()
                    } else null
                }
            })
        } else {
            if (useClient && ocrAvailable) {
                // A null result from i() gives a null PaddleResult2.
                client.value.i(bitmap)?.run {
                    PaddleResult2(this.mResultRectF, mImageWidth, mImageHeight)
                }
            } else {
                null
            }
        }
    }

    companion object
}
