// Stand-in for the AI-unit SDK's frame input slot: a request that carries a picture.
package com.oplus.aiunit.core.base

import android.graphics.Bitmap
import com.oplus.aiunit.core.FrameUnit
import com.oplus.aiunit.core.common.ErrorCode
import com.oplus.aiunit.core.common.ImageFormat

open class FrameInputSlot(aiContext: AiContext) : InputSlot(aiContext) {
    fun setBitmap(bitmap: Bitmap): Int {
        framePackage.addFrameUnit(FrameUnit(bitmap, ImageFormat.RGB.value()))
        return ErrorCode.kErrorNone.value()
    }

    /** A text request (e.g. the JSON request of a generating unit), read by the unit under "content". */
    fun setContent(content: String) {
        setParam("content", content)
    }
}
