/*
 * Pairs a sortable item with its deskewed box, read as left, top, right, bottom, and an integer
 * center.
 */
package com.oplus.supertext.core.view.supertext.paragraph

import android.graphics.Point

/**
 * 包含实际矩形和需要排序的项
 *
 * @property outRect IntArray
 * @property sortItem T
 */
class SortItem<T>(val outRect: IntArray, val sortItem: T) {
    val left = outRect[0]
    val top = outRect[1]
    val right = outRect[2]
    val bottom = outRect[3]
    /**
     * Integer division truncates: left 3 and right 8 give center x 5.
     */
    val center = Point((left + right) / 2, (top + bottom) / 2)
}
