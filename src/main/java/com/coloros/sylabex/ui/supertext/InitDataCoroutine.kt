/*
 * Shows the weakly cached bitmap in the scale view, starts the scanner line over the area where
 * the image is drawn, then loads OCR after a delay. A missing or recycled bitmap, or a finishing
 * or destroyed activity, closes the task instead.
 */
package com.coloros.sylabex.ui.supertext

import android.graphics.RectF
import android.view.View
import app.util2.Logger
import com.coloros.sylabex.R
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil

/**
 * 初始化数据协程，处理图片加载和UI设置
 */
suspend fun SuperTextActivity.initDataCoroutine() {
    callSetupToolbar()
    getContainerLayout()?.setBackgroundColor(ResourceUtil.getColor2(R.color.super_text_background_color))
    if (cachedBitmap?.get() != null) {
        // The reference is read again here, and it may have been cleared since the check above.
        val bitmap = cachedBitmap!!.get()
        if (bitmap == null) {
            return
        }
        if (bitmap.isRecycled || this@initDataCoroutine.isFinishing || this@initDataCoroutine.isDestroyed) {
            Logger.logDebug("SuperTextActivity", "bitmap isRecycled or current page finished or destroyed")
            finishAndRemoveTask()
            return
        }
        val scaleImageView = getScaleImageView()
        scaleImageView?.setImageBitmap(bitmap)
        val bitmapRectF = RectF()
        val matrix = scaleImageView?.imageMatrix
        // Maps the bitmap bounds through the view's image matrix, and the mapped top then
        // positions the scan rect.
        matrix?.mapRect(bitmapRectF, RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()))
        var actualWidth = bitmap.width
        var actualHeight = bitmap.height
        // In split screen or pocket mode the view's size replaces the bitmap's size.
        if (CommonUtils.isInSplitScreenOrPocket()) {
            actualWidth = scaleImageView?.width ?: 0
            actualHeight = scaleImageView?.height ?: 0
        }
        val scannerLineView = getScannerLineView()
        scannerLineView?.setScanRect(actualWidth, actualHeight, 0, 0, bitmapRectF.top.toInt(), bitmapRectF.top.toInt())
        val offset = callCalculateOffset(bitmap.width)
        scannerLineView?.setHorizontalMargins(offset.toInt(), 0)
        scannerLineView?.visibility = View.VISIBLE
        scannerLineView?.setScanning(true)
        // Touch stays off while scanning, and OCR loading starts 300 ms after posting.
        scaleImageView?.setNotResponseTouch(true)
        scaleImageView?.postDelayed({
            callLoadOcrResult(bitmap)
        }, 300L)
    } else {
        Logger.logDebug("SuperTextActivity", "bitmap is null")
        finishAndRemoveTask()
    }
}
