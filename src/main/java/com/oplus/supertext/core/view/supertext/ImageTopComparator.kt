/*
 * Orders map entries by the top edge of the ImageItem held as each entry's value, smallest first.
 */
package com.oplus.supertext.core.view.supertext

import com.oplus.supertext.core.data.ImageItem

internal class ImageTopComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        return compareValues(((a as Map.Entry<*, *>).value as ImageItem).imageRect.top, ((b as Map.Entry<*, *>).value as ImageItem).imageRect.top)
    }
}
