package app.detector

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.c_2

/**
 * Frame detector bound to the "image_classify" unit; its output slot is the picture package c_2,
 * not the core c_2.
 */
class ClassifyDetector(@JvmField val context: Context) :
    FrameDetector<c_2, com.oplus.aiunit.vision.slot.picture.c_2>(
        context,
        "image_classify"
    ) {
    override fun o(): c_2 {
        return c_2(this)
    }

    override fun p(): com.oplus.aiunit.vision.slot.picture.c_2 {
        return com.oplus.aiunit.vision.slot.picture.c_2(this)
    }

    companion object
}
