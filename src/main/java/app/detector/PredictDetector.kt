package app.detector

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.c_2
import com.oplus.aiunit.vision.slot.picture.b_2

/**
 * Frame detector bound to the "image_predict" unit; the two overrides supply its c_2 and b_2 slot
 * objects.
 */
class PredictDetector(@JvmField val context: Context) : FrameDetector<c_2,
        b_2>(
    context,
    "image_predict"
) {
    override fun o(): c_2 {
        return c_2(this)
    }

    override fun p(): b_2 {
        return b_2(this)
    }

    companion object
}
