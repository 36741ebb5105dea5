/*
 * Hands the bitmap to the presenter for recognition, and an OcrResultCallback receives the outcome
 * along with the start time.
 */
package com.coloros.sylabex.ui.supertext

import android.graphics.Bitmap

/**
 * OCR加载协程，异步进行OCR识别
 */
suspend fun SuperTextActivity.ocrLoadCoroutine(bitmap: Bitmap, startTime: Long) {
    presenter.recognize(bitmap, OcrResultCallback(this, bitmap, startTime))
}
