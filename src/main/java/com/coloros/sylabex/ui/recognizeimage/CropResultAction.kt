/*
 * Applies a recognition result: clears the crop view's margins, applies the activity's drag offset
 * vertically, hides the loading container, and then passes the result to dispatchResult.
 */
package com.coloros.sylabex.ui.recognizeimage

import app.datasource.BaikeAndShoppingData

internal class CropResultAction(
    private val activity: RecognizeImageActivity,
    private val result: BaikeAndShoppingData
) : () -> Unit {

    override fun invoke() {
        val cropView = activity.cropImageView()
        cropView.clearMargins()
        val dragOffset = activity.dragOffset()
        cropView.setOffsetVertical(dragOffset)
        activity.hideLoadingContainerFor()
        activity.dispatchResult(result)
    }
}
