/*
 * Parses the slot's raw output string as JSON into a PaddleResult2, giving null when there is no
 * raw value.
 */
package com.oplus.aiunit.vision.slot.picture

import com.oplus.aiunit.core.base.AiContext
import com.oplus.aiunit.core.base.OutputSlot
import org.json.JSONObject
import paddle.PaddleResult2

class PictureJsonSlot(aiContext: AiContext) : OutputSlot(aiContext) {

    fun parseResult(): PaddleResult2? {
        rawValue()?.let { value ->
            try {
                // Any exception from JSON parsing or PaddleResult2.parse is swallowed, so the
                // method falls through to return null.
                return PaddleResult2.parse(JSONObject(value))
            } catch (_: Exception) {
            }
        }
        return null
    }
}
