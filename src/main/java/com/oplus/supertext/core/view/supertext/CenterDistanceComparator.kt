/*
 * Orders items by the distance TextGeometry.computeDistance reports between a fixed origin and
 * each item's center point, nearest first; every compared item must be a TextPointData or the cast
 * throws.
 */
package com.oplus.supertext.core.view.supertext

import com.oplus.supertext.core.data.TextPointData
import app.supertext.util.TextGeometry

internal class CenterDistanceComparator<T>(private val originX: Float, private val originY: Float) : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        val distA = TextGeometry.computeDistance(originX, originY, (a as TextPointData).centerPoint.x, a.centerPoint.y)
        val distB = TextGeometry.computeDistance(originX, originY, (b as TextPointData).centerPoint.x, b.centerPoint.y)
        return compareValues(distA, distB)
    }
}
