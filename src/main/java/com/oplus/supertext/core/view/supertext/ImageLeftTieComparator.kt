package com.oplus.supertext.core.view.supertext

import com.oplus.supertext.core.data.ImageItem

/**
 * Wraps another comparator over map entries whose values are ImageItem; when it reports a tie, the
 * entries are ordered by the left edge of the image rectangle instead.
 */
internal class ImageLeftTieComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        val result = comparator.compare(a, b)
        return if (result == 0) {
            compareValues(((a as Map.Entry<*, *>).value as ImageItem).imageRect.left, ((b as Map.Entry<*, *>).value as ImageItem).imageRect.left)
        } else {
            result
        }
    }
}
