/*
 * Pairs a left, top, right, bottom rectangle with a payload and caches its center, computed by
 * integer division.
 */
package app.ocr.sort

import android.graphics.Point

internal class CenteredRect<out T>(val rect: IntArray, val payload: T) {
    private val left: Int = rect[0]
    private val top: Int = rect[1]
    private val right: Int = rect[2]
    private val bottom: Int = rect[3]
    val center: Point = Point((left + right) / 2, (top + bottom) / 2)
}
