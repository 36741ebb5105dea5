package common

import android.graphics.Bitmap
import android.graphics.Color

/** Whether two screenshots show the same screen, by the difference hashes of their brightness. */
object ImageComparator {
    private const val HASH_WIDTH = 9
    private const val HASH_HEIGHT = 8

    /** The most hash bits two pictures of one screen may differ in. */
    private const val MAX_DISTANCE = 5

    /** False when either picture is missing or recycled, or the two have different shapes. */
    fun similarity(first: Bitmap?, second: Bitmap?): Boolean {
        if (first == null || second == null || first.isRecycled || second.isRecycled) return false
        if (first.width * second.height != second.width * first.height) return false
        val a = differenceHash(first)
        val b = differenceHash(second)
        return a.indices.count { a[it] != b[it] } <= MAX_DISTANCE
    }

    /** For each row of a 9x8 copy, whether each pixel is brighter than its right neighbour. */
    private fun differenceHash(bitmap: Bitmap): BooleanArray {
        val small = Bitmap.createScaledBitmap(bitmap, HASH_WIDTH, HASH_HEIGHT, true)
        val bits = BooleanArray((HASH_WIDTH - 1) * HASH_HEIGHT)
        for (y in 0 until HASH_HEIGHT) {
            for (x in 0 until HASH_WIDTH - 1) {
                bits[y * (HASH_WIDTH - 1) + x] = brightness(small.getPixel(x, y)) > brightness(small.getPixel(x + 1, y))
            }
        }
        return bits
    }

    private fun brightness(color: Int): Int = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114
}
