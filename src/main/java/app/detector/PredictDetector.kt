package app.detector

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.PictureInputSlot
import com.oplus.aiunit.vision.slot.picture.PictureJsonSlot

/**
 * Frame detector bound to the "image_predict" unit; the two overrides supply its PictureInputSlot and
 * PictureJsonSlot slot objects.
 */
class PredictDetector(@JvmField val context: Context) : FrameDetector<PictureInputSlot,
        PictureJsonSlot>(
    context,
    "image_predict"
) {
    override fun createInputSlot(): PictureInputSlot {
        return PictureInputSlot(this)
    }

    override fun createOutputSlot(): PictureJsonSlot {
        return PictureJsonSlot(this)
    }

    companion object
}
