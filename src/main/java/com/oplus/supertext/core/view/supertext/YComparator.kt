/*
 * Orders SelectItem elements by their y value, smallest first; any other element type fails the
 * cast.
 */
package com.oplus.supertext.core.view.supertext

import com.oplus.supertext.core.data.SelectItem

internal class YComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        return compareValues((a as SelectItem).y, (b as SelectItem).y)
    }
}
