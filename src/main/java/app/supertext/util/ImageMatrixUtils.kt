/*
 * Helpers that scale a bitmap uniformly to fit an ImageView through a Matrix. getFitScale computes
 * the fit factor, and fitMatrix writes it into a copy of a matrix.
 */
@file:JvmName("ImageMatrixUtils")

package app.supertext.util

import android.graphics.Bitmap
import android.graphics.Matrix
import android.widget.ImageView

fun getFitScale(view: ImageView?, bitmap: Bitmap?): Float? {
    // This takes the smaller ratio so both sides fit. For a 1080x1920 view and a 2160x1920 bitmap,
    // min(0.5, 1.0) = 0.5.
    return if (view == null || bitmap == null) null else minOf(
        view.width.toFloat() / bitmap.width,
        view.height.toFloat() / bitmap.height,
    )
}

fun Matrix.getMatrixValue(index: Int): Float {
    // A matrix holds 9 values, valid indices are 0..8
    if (index < 0 || index > 8) return 0f
    return FloatArray(9).also { array ->
        getValues(array)
    }[index]
}

fun Matrix.fitMatrix(view: ImageView?, bitmap: Bitmap?): Matrix {
    // Working on a copy leaves the receiver matrix unchanged.
    val matrix = Matrix(this)
    val array = FloatArray(9).also { array ->
        matrix.getValues(array)
    }
    val fitScale = getFitScale(view, bitmap)
    // Only the two scale entries are replaced, and translation and skew are kept.
    if (fitScale != null && fitScale != array[Matrix.MSCALE_X]) {
        array[Matrix.MSCALE_X] = fitScale
        array[Matrix.MSCALE_Y] = fitScale
        matrix.setValues(array)
    }
    return matrix
}
