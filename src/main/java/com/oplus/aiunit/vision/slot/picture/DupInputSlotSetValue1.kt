/*
 * Wraps a PictureImage, given at construction and held privately, as an IBitmap binder stub.
 */
package com.oplus.aiunit.vision.slot.picture

import android.graphics.Bitmap
import com.oplus.aiunit.core.data.IBitmap

class DupInputSlotSetValue1 : IBitmap.Stub {

    private var image: PictureImage? = null

    constructor(image: PictureImage) {
        this.image = image
    }

    override fun getBitmap(): Bitmap {
        throw NullPointerException()
    }
}
