/*
 * Callback contract through which an image view reports matrix changes and motion events.
 */
package com.oplus.supertext.core.view

import android.graphics.Matrix
import android.view.MotionEvent

interface ImageStatusListener {
    fun onMatrixChanged(matrix: Matrix)
    fun onMotionEvent(event: MotionEvent?)
}
