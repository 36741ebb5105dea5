package app.detector

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.PictureInputSlot
import com.oplus.aiunit.vision.slot.picture.DetectionResultSlot

/**
 * Frame detector bound to the "image_classify" unit; its output slot is the picture package
 * DetectionResultSlot.
 */
class ClassifyDetector(@JvmField val context: Context) :
    FrameDetector<PictureInputSlot, DetectionResultSlot>(
        context,
        "image_classify"
    ) {
    override fun createInputSlot(): PictureInputSlot {
        return PictureInputSlot(this)
    }

    override fun createOutputSlot(): DetectionResultSlot {
        return DetectionResultSlot(this)
    }

    companion object
}
