package mask

import android.graphics.RectF

/**
 * Encodes the regions the OCR unit should read as its region-of-interest mask: [[left, top, right, bottom], ...].
 */
class RectMaskJsonEncoder(private val rects: List<RectF>) {
    fun encode(): String? = rects.joinToString(",", "[", "]") { "[${it.left},${it.top},${it.right},${it.bottom}]" }
}
