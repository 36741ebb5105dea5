package com.oplus.aiunit.vision.slot.picture

import com.oplus.aiunit.core.base.AiContext
import com.oplus.aiunit.core.base.OutputSlot
import org.json.JSONObject
import detection.DetectionResult

class DetectionResultSlot(aiContext: AiContext) : OutputSlot(aiContext) {

    fun parseDetection(): DetectionResult? {
        // Any exception yields null instead of a partial result.
        rawValue()?.let { value ->
            try {
                val obj = JSONObject(value)
                // getInt and getDouble throw when msuper_cls, mconf, the four box coordinates or
                // the image size are missing, so those keys are required. The opt calls fall back
                // instead: mcls to 0, mis_major to false, and marea and mcenterness to NaN, since
                // optDouble returns NaN for a missing key.
                return DetectionResult(
                    msuperCls = obj.getInt("msuper_cls"),
                    mconf = obj.getDouble("mconf").toFloat(),
                    mx1 = obj.getDouble("mx1").toFloat(),
                    mx2 = obj.getDouble("mx2").toFloat(),
                    my1 = obj.getDouble("my1").toFloat(),
                    my2 = obj.getDouble("my2").toFloat(),
                    mimgWidth = obj.getInt("mimg_width"),
                    mimgHeight = obj.getInt("mimg_height"),
                    mcls = obj.optInt("mcls"),
                    marea = obj.optDouble("marea").toFloat(),
                    mcenterness = obj.optDouble("mcenterness").toFloat(),
                    misMajor = obj.optBoolean("mis_major")
                )
            } catch (_: Exception) {
            }
        }
        return null
    }
}
