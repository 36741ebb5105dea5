/*
 * Reads the slot's raw output string as JSON and builds a DetectionResult from it. It returns null
 * when there is no raw value or when parsing fails.
 */
package com.oplus.aiunit.vision.slot.picture

import com.oplus.aiunit.core.base.AiContext
import com.oplus.aiunit.core.base.OutputSlot
import org.json.JSONObject
import app.subject.DetectionResult

class DetectionResultSlot(aiContext: AiContext) : OutputSlot(aiContext) {

    fun parseDetection(): DetectionResult? {
        rawValue()?.let { value ->
            try {
                // getInt and getDouble throw on missing or non-numeric keys; the catch below turns
                // that into null. The opt fields fall back instead: optInt gives 0, optDouble
                // gives NaN and optBoolean gives false.
                val obj = JSONObject(value)
                return DetectionResult(
                    type = obj.getInt("msuper_cls"),
                    confidence = obj.getDouble("mconf").toFloat(),
                    left = obj.getDouble("mx1").toFloat(),
                    right = obj.getDouble("mx2").toFloat(),
                    top = obj.getDouble("my1").toFloat(),
                    bottom = obj.getDouble("my2").toFloat(),
                    width = obj.getInt("mimg_width"),
                    height = obj.getInt("mimg_height"),
                    area = obj.optInt("mcls"),
                    centerX = obj.optDouble("marea").toFloat(),
                    centerY = obj.optDouble("mcenterness").toFloat(),
                    hasMask = obj.optBoolean("mis_major")
                )
            } catch (_: Exception) {
            }
        }
        // Reached when rawValue is null or any exception was caught.
        return null
    }
}
