package app.ocr.sort

import com.oplus.aiunit.ocr.result.OCRItem
import com.oplus.aiunit.ocr.result.OCRResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OcrResultSorterTest {

    private fun box(l: Double, t: Double, r: Double, b: Double) = doubleArrayOf(l, t, r, t, r, b, l, b)

    private fun item(id: Int, text: String, rect: DoubleArray, paragraph: Int, paragraphRect: DoubleArray?) = OCRItem().apply {
        itemId = id
        this.text = text
        polygon = rect.copyOf()
        this.rect = rect
        charBoxes = arrayOf()
        charBoxesRect = arrayOf()
        probabilities = DoubleArray(0)
        paragraphNo = paragraph
        paragraphPolygon = paragraphRect
    }

    private fun result(vararg items: OCRItem) = OCRResult().apply { this.items = arrayOf(*items) }

    private class Capture : SortCallback {
        var paragraphs: Map<Int, List<String>>? = null
        override fun onSorted(paragraphItems: List<ParagraphItem>, items: List<SortableOcrItem>, sorted: OCRResult) {
            paragraphs = paragraphItems.associate { p -> p.paragraphNo to p.ocrResultItems.map { it.ocrItem.text } }
        }
    }

    @Test
    fun sortResultGroupsByParagraphKeepsEngineOrderOrLeavesResultsWithoutParagraphs() {
        val p0 = box(0.0, 0.0, 200.0, 50.0)
        val p1 = box(0.0, 100.0, 200.0, 120.0)
        val turned = item(0, "c", box(0.0, 100.0, 100.0, 120.0), 1, p1).apply { angle = 90 }
        val input = result(item(2, "b", box(0.0, 30.0, 100.0, 50.0), 0, p0), turned, item(1, "a", box(0.0, 0.0, 100.0, 20.0), 0, p0))
        val capture = Capture()

        val sorted = OcrResultSorter.sortResult(input, capture)

        assertEquals(listOf("c", "a", "b"), sorted.items.map { it.text })
        assertEquals(listOf(0, 1, 2), sorted.items.map { it.itemId })
        assertEquals(mapOf(0 to listOf("b", "a"), 1 to listOf("c")), capture.paragraphs)
        // a turned item is set upright: its corners start from the one that was last
        assertEquals(listOf(0.0, 120.0, 0.0, 100.0, 100.0, 100.0, 100.0, 120.0), turned.polygon.toList())
        assertEquals(0, turned.angle)

        val noParagraphs = result(item(0, "x", box(0.0, 0.0, 10.0, 10.0), 0, null))
        val untouched = Capture()
        assertSame(noParagraphs, OcrResultSorter.sortResult(noParagraphs, untouched))
        assertSame(noParagraphs, OcrResultSorter.sortResultWithOrientation(noParagraphs, untouched))
        assertEquals(null, untouched.paragraphs)
    }

    @Test
    fun sortResultWithOrientationReadsParagraphsTopDownAndLinesLeftToRight() {
        val top = box(0.0, 0.0, 200.0, 50.0)
        val bottom = box(0.0, 100.0, 200.0, 120.0)
        val input = result(
            item(0, "c1", box(0.0, 100.0, 100.0, 120.0), 1, bottom),
            item(1, "b2", box(110.0, 30.0, 200.0, 50.0), 0, top),
            item(2, "a1", box(0.0, 0.0, 100.0, 20.0), 0, top),
            item(3, "a2", box(110.0, 0.0, 200.0, 20.0), 0, top),
            item(4, "b1", box(0.0, 30.0, 100.0, 50.0), 0, top),
        )

        val sorted = OcrResultSorter.sortResultWithOrientation(input, Capture())

        assertEquals(listOf("a1", "a2", "b1", "b2", "c1"), sorted.items.map { it.text })
        assertEquals(listOf(0, 1, 2, 3, 4), sorted.items.map { it.itemId })
    }
}
