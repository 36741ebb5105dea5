// Picture analysis shared by the stand-ins of the vision AI units (SubjectEngine) and of the recognition server
// (ScanServer): the main subject of a picture is what differs from the background (the commonest colour of the
// picture's border); its class comes from its colour and shape.
package stubs.vision

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object SubjectFinder {

    /** The app's classes: 0 code, 1 text, 2 product, 3 common object. */
    class Subject(
        val left: Int, val top: Int, val right: Int, val bottom: Int,
        val width: Int, val height: Int,
        /** Share of the box the subject fills (1 for a box-like subject, about 0.79 for a disc). */
        val fill: Float,
        val colour: String, val rgb: Int, val hue: Float, val saturation: Float, val value: Float,
        val superClass: Int,
    ) {
        val shape: String
            get() = when {
                fill > 0.9f -> "box"
                aspect() > 2.5f || aspect() < 0.4f -> "bar"
                fill > 0.6f -> "disc"
                else -> "shape"
            }

        fun aspect() = (right - left).toFloat() / max(1, bottom - top)

        /** The box as a detector answers it: with a margin of 6% of its size (at least 4 px), inside the picture. */
        fun paddedBox(): IntArray {
            val margin = max(4, max(right - left, bottom - top) * 6 / 100)
            return intArrayOf(max(0, left - margin), max(0, top - margin), min(width, right + margin), min(height, bottom + margin))
        }
    }

    /** [pixels]: ARGB, row by row. Null when the picture holds nothing but its background. */
    fun find(pixels: IntArray, width: Int, height: Int): Subject? {
        if (width < 2 || height < 2) return null
        val step = max(1, max(width, height) / 256)
        val background = background(pixels, width, height)
        var left = width; var top = height; var right = -1; var bottom = -1
        var count = 0; var r = 0L; var g = 0L; var b = 0L
        for (y in 0 until height step step) for (x in 0 until width step step) {
            val c = pixels[y * width + x]
            if (distance(c, background) <= THRESHOLD) continue
            count++
            r += c shr 16 and 0xff; g += c shr 8 and 0xff; b += c and 0xff
            left = min(left, x); top = min(top, y); right = max(right, x + step); bottom = max(bottom, y + step)
        }
        val sampled = ((width + step - 1) / step) * ((height + step - 1) / step)
        if (count == 0 || count < sampled / 200) return null
        right = min(right, width); bottom = min(bottom, height)
        val boxSamples = max(1, ((right - left + step - 1) / step) * ((bottom - top + step - 1) / step))
        val fill = min(1f, count.toFloat() / boxSamples)
        val rgb = ((r / count).toInt() shl 16) or ((g / count).toInt() shl 8) or (b / count).toInt()
        val hsv = hsv(rgb)
        val chromatic = hsv[1] >= 0.25f && hsv[2] >= 0.2f
        val aspect = (right - left).toFloat() / (bottom - top)
        val superClass = when {
            !chromatic && (aspect > 2.5f || aspect < 0.4f) -> 1
            !chromatic && aspect in 0.8f..1.25f && fill in 0.3f..0.8f -> 0
            chromatic && fill > 0.9f -> 2
            else -> 3
        }
        return Subject(left, top, right, bottom, width, height, fill, colourName(hsv), rgb, hsv[0], hsv[1], hsv[2], superClass)
    }

    /** The commonest colour (in steps of 16 a channel) of the picture's outermost pixels. */
    private fun background(pixels: IntArray, width: Int, height: Int): Int {
        val counts = HashMap<Int, Int>()
        fun add(c: Int) { counts.merge(c and 0xf0f0f0, 1, Int::plus) }
        for (x in 0 until width) { add(pixels[x]); add(pixels[(height - 1) * width + x]) }
        for (y in 0 until height) { add(pixels[y * width]); add(pixels[y * width + width - 1]) }
        return counts.maxByOrNull { it.value }!!.key or 0x080808
    }

    private fun distance(a: Int, b: Int) = max(
        abs((a shr 16 and 0xff) - (b shr 16 and 0xff)),
        max(abs((a shr 8 and 0xff) - (b shr 8 and 0xff)), abs((a and 0xff) - (b and 0xff)))
    )

    private fun hsv(rgb: Int): FloatArray {
        val r = (rgb shr 16 and 0xff) / 255f; val g = (rgb shr 8 and 0xff) / 255f; val b = (rgb and 0xff) / 255f
        val mx = max(r, max(g, b)); val mn = min(r, min(g, b)); val d = mx - mn
        val h = when {
            d == 0f -> 0f
            mx == r -> 60 * (((g - b) / d + 6) % 6)
            mx == g -> 60 * ((b - r) / d + 2)
            else -> 60 * ((r - g) / d + 4)
        }
        return floatArrayOf(h, if (mx == 0f) 0f else d / mx, mx)
    }

    private fun colourName(hsv: FloatArray): String {
        val (h, s, v) = Triple(hsv[0], hsv[1], hsv[2])
        return when {
            v < 0.2f -> "black"
            s < 0.25f -> if (v > 0.85f) "white" else "grey"
            (h < 45 || h >= 345) && v < 0.55f -> "brown"
            h < 15 || h >= 345 -> "red"
            h < 45 -> "orange"
            h < 70 -> "yellow"
            h < 165 -> "green"
            h < 255 -> "blue"
            h < 290 -> "purple"
            else -> "pink"
        }
    }

    private const val THRESHOLD = 48
}
