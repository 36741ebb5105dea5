/*
 * Stateless helpers that strip spaces and newlines from text and compute Euclidean distance
 * between points.
 */
package app.supertext.util

import android.graphics.PointF
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * 文本几何类
 */
object TextGeometry {
    fun removeWhitespace(text: String?): String {
        if (text != null) {
            // Only newlines and plain spaces are removed, so tabs and other whitespace remain;
            // null gives an empty string.
            return text.replace("\n", "", false).replace(" ", "", false)
        }
        return ""
    }

    fun computeDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        // Example: (0,0) to (3,4) gives 5.
        val x = x1 - x2
        val y = y1 - y2
        return sqrt(abs(x * x + y * y).toDouble()).toFloat()
    }

    fun pointDistance(p1: PointF, p2: PointF): Float {
        return computeDistance(p1.x, p1.y, p2.x, p2.y)
    }
}
