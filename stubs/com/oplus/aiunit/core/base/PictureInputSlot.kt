// Stand-in for the AI-unit SDK's picture input slot: a picture request, asked for by the user or not.
package com.oplus.aiunit.core.base

import android.graphics.Bitmap

open class PictureInputSlot(aiContext: AiContext) : FrameInputSlot(aiContext) {
    fun setPicture(bitmap: Bitmap, requestManually: Boolean): Int {
        setParam(KEY_REQUEST_MANUALLY, requestManually)
        return setBitmap(bitmap)
    }

    companion object {
        const val KEY_REQUEST_MANUALLY = "request_manually"
    }
}
