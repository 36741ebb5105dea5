/*
 * Geometry helpers for the same eight-double quadrilateral layout (x,y for each of four vertices):
 * Euclidean distance, the axis-aligned bounds of the four vertices, those bounds truncated to
 * integers, and the lengths of the two edges that meet at the first vertex.
 */
package com.oplus.supertext.core.view.supertext.paragraph.utils

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

object SortUtils {

    /**
     *  measure Distance
     */
    @JvmStatic
    fun measureDistance(x1: Double, y1: Double, x2: Double, y2: Double): Double {
        return sqrt(
            abs((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2))
        )
    }

    /**
     * get Left
     */
    @JvmStatic
    fun getLeft(rectArray: DoubleArray): Double {
        // Smallest of the four x values at even indices; getTop, getRight and getBottom do the
        // same with the y values or with maxima, together giving the bounding box of a possibly
        // rotated quad.
        return min(
            min(rectArray[0], rectArray[2]),
            min(rectArray[4], rectArray[6])
        )
    }

    /**
     * get Top
     */
    @JvmStatic
    fun getTop(rectArray: DoubleArray): Double {
        return min(
            min(rectArray[1], rectArray[3]),
            min(rectArray[5], rectArray[7])
        )
    }

    /**
     * get Right
     */
    @JvmStatic
    fun getRight(rectArray: DoubleArray): Double {
        return max(
            max(rectArray[0], rectArray[2]),
            max(rectArray[4], rectArray[6])
        )
    }

    /**
     * get Bottom
     */
    @JvmStatic
    fun getBottom(rectArray: DoubleArray): Double {
        return max(
            max(rectArray[1], rectArray[3]),
            max(rectArray[5], rectArray[7])
        )
    }

    @JvmStatic
    fun getRectArray(doubleArray: DoubleArray) : IntArray {
        // Filled as [left, top, right, bottom].
        val rect = IntArray(4)
        for (i in 0 until 4) {
            val value: Double = when (i) {
                0 -> getLeft(doubleArray)
                1 -> getTop(doubleArray)
                2 -> getRight(doubleArray)
                3 -> getBottom(doubleArray)
                else -> getLeft(doubleArray)
            }
            // toInt truncates toward zero, e.g. 2.9 becomes 2 and -1.5 becomes -1, so fractional
            // bounds are not rounded outward.
            rect[i] = value.toInt()
        }
        return rect
    }

    /**
     * 测量行高
     * A    x1 y1      x3 y3   C
     *
     *
     * B    x2 y2      x4 y4   D
     * 矩形顶点坐标按顺序为A、C、D、B
     * 计算AB距离即为行高
     */
    @JvmStatic
    fun measureLineHeight(rect: DoubleArray): Double {
        // Indices 6 and 7 are the fourth vertex, which is adjacent to the first, so a rotated box
        // gives its true side length rather than its bounding height; e.g. (2,2) to (3,3) gives √2
        // ≈ 1.41.
        return measureDistance(rect[0], rect[1], rect[6], rect[7])
    }


    /**
     * 测量行宽
     * 矩形顶点坐标按顺序为A、C、D、B
     * 计算AC距离即为行宽
     */
    @JvmStatic
    fun measureLineWidth(rect: DoubleArray): Double {
        // Length of the top edge, from the first vertex to the second; e.g. (2,2) to (4,0) gives
        // √8 ≈ 2.83.
        return measureDistance(rect[0], rect[1], rect[2], rect[3])
    }


}
