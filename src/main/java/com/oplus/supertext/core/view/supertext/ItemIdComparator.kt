/*
 * Orders OcrItemWrap elements by their item's itemId, ascending; any other element type fails the
 * cast.
 */
package com.oplus.supertext.core.view.supertext

import com.oplus.supertext.core.data.OcrItemWrap

internal class ItemIdComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        return compareValues((a as OcrItemWrap).item.itemId, (b as OcrItemWrap).item.itemId)
    }
}
