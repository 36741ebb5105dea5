// Stand-in for the AI-unit service's vision units (subject detection "image_classify", main-area prediction
// "image_predict"): the main subject is found in the given picture (stubs.vision.SubjectFinder) and answered in
// JSON as DetectionResultSlot and PictureJsonSlot read it, its box with a little margin.
package com.oplus.aiunit.vision.engine

import com.oplus.aiunit.core.base.BaseSlot
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.InputSlot
import com.oplus.aiunit.core.base.OutputSlot
import com.oplus.aiunit.core.common.ErrorCode
import com.oplus.aiunit.core.service.UnitEngine
import org.json.JSONObject
import stubs.vision.SubjectFinder

class SubjectEngine : UnitEngine {

    override val unitNames: Collection<String> = listOf(CLASSIFY, PREDICT)

    override fun process(detector: FrameDetector<*, *>, input: InputSlot, output: OutputSlot): ErrorCode {
        val bitmap = input.getFrameUnit(0)?.bitmap ?: return ErrorCode.kErrorProtocol
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        val subject = SubjectFinder.find(pixels, w, h)
        val box = subject?.paddedBox()
        val answer = when (detector.name) {
            // nothing found: class -1 with an empty box
            CLASSIFY -> JSONObject()
                .put("msuper_cls", subject?.superClass ?: -1).put("mcls", subject?.superClass ?: -1)
                .put("mconf", subject?.fill ?: 0f)
                .put("mx1", box?.get(0) ?: 0).put("my1", box?.get(1) ?: 0)
                .put("mx2", box?.get(2) ?: 0).put("my2", box?.get(3) ?: 0)
                .put("mimg_width", w).put("mimg_height", h)
                .put("marea", box?.let { (it[2] - it[0]) * (it[3] - it[1]).toDouble() / (w * h) } ?: 0.0)
                .put("mis_major", subject != null)
            // nothing found: the whole picture
            PREDICT -> JSONObject()
                .put("location", JSONObject().put("left", box?.get(0) ?: 0).put("top", box?.get(1) ?: 0)
                    .put("right", box?.get(2) ?: w).put("bottom", box?.get(3) ?: h))
                .put("image_width", w).put("image_height", h)
            else -> return ErrorCode.kErrorUnitNotAvailable
        }
        output.setParam(BaseSlot.KEY_RESULT, answer.toString())
        return ErrorCode.kErrorNone
    }

    companion object {
        const val CLASSIFY = "image_classify"
        const val PREDICT = "image_predict"
    }
}
