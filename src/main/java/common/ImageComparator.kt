package common

import android.graphics.Bitmap

/**
 * Whether two screenshots show the same screen: the same pixels (the callers crop the status and navigation bars,
 * whose clock and icons change between two shots of one screen).
 */
object ImageComparator {

    /** False when either picture is missing or recycled, or the two differ in size or in any pixel. */
    fun similarity(first: Bitmap?, second: Bitmap?): Boolean {
        if (first == null || second == null || first.isRecycled || second.isRecycled) return false
        return first.sameAs(second)
    }
}
