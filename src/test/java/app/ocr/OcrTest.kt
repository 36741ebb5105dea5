package app.ocr

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import app.ocr.sort.OcrResultSorter
import app.ocr.sort.ParagraphItem
import app.ocr.sort.SortCallback
import app.ocr.sort.SortableOcrItem
import com.oplus.aiunit.ocr.result.OCRResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import rensalia.ocr.DetectorConfig
import vision.compat.OcrCompatClient
import java.time.Duration
import kotlin.concurrent.thread

/** A picture goes to the AI unit's text recognition and to the OCR service (Tesseract stand-ins) and comes back as text lines, boxes and paragraphs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcrTest {
    private val context = RuntimeEnvironment.getApplication()
    private val lines = listOf("Hello brave world", "Second line here", "Call 0123 456789")

    @Test
    fun recognisesLinesBoxesAndParagraphs() {
        // two lines close together, one far below: two paragraphs
        val picture = picture(lines.zip(listOf(80f, 130f, 300f)))

        val response = offMain { OcrCompatClient(context, DetectorConfig(context, "ocr_ar")).recognize(picture, null, true) }!!
        assertEquals(lines.joinToString("\n"), response.text)
        val regions = response.ocrResult!!.regions
        assertEquals(lines, regions.map { it.content.trimEnd() })
        // box corners clockwise from top-left; the text starts at x 40 and sits above its baseline
        regions.zip(listOf(80.0, 130.0, 300.0)).forEach { (region, baseline) ->
            assertEquals(40.0, region.box[0], 5.0)
            assertTrue(region.box[1] in baseline - 35..baseline - 20 && region.box[5] in baseline - 5..baseline + 10)
        }

        val result = offMain { RensaLiaOcrEngine(context).recognize(picture, 0, false) }!!
        var paragraphs: List<List<String>> = emptyList()
        val sorted = OcrResultSorter.sortResultWithOrientation(result.ocrResult!!, object : SortCallback {
            override fun onSorted(paragraphItems: List<ParagraphItem>, items: List<SortableOcrItem>, sorted: OCRResult) {
                paragraphs = paragraphItems.sortedBy { it.paragraphNo }.map { p -> p.ocrResultItems.map { it.ocrItem.text } }
            }
        })
        assertEquals(lines, sorted.items.map { it.text })
        assertEquals(listOf(lines.take(2), lines.drop(2)), paragraphs)

        val blank = picture(emptyList())
        val none = offMain { OcrCompatClient(context, DetectorConfig(context, "ocr_ar")).recognize(blank, null, true) }!!
        assertEquals("", none.text)
        assertNull(none.ocrResult!!.regions)
        assertEquals(0, offMain { RensaLiaOcrEngine(context).recognize(blank, 0, false) }!!.ocrResult!!.items.size)
    }

    private fun picture(text: List<Pair<String, Float>>): Bitmap {
        val bitmap = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = Color.BLACK; textSize = 40f; isAntiAlias = true }
        text.forEach { (line, baseline) -> canvas.drawText(line, 40f, baseline, paint) }
        return bitmap
    }

    /** Runs [block] off the main thread, as the app does, while the main looper delivers the service's answers. */
    private fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }
        while (result == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        return result!!.getOrThrow()
    }
}
