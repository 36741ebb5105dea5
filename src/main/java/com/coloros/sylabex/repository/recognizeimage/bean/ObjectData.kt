/*
 * Pairs a bitmap with its main area rectangle; classify starts at -2.
 */
package com.coloros.sylabex.repository.recognizeimage.bean

import android.graphics.Bitmap
import android.graphics.Rect

data class ObjectData(
        var bitmap: Bitmap?,
        var mainArea: Rect?,
        var classify: Int = -2
)
