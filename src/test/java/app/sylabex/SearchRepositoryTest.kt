package app.sylabex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.ui.main.DirectIntentData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The card data: a trigger with a screenshot gives the cards for the screen's phone number, e-mail and web address. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone whose screen is the screenshots' 1080x2400 (the capture hands over the screen at the device's size)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
class SearchRepositoryTest {

    @Test
    fun screenshotGivesCardsForItsText() {
        val host = AppHost()
        AppHost.setScreen(screenshot(listOf("Call 0123 456789", "Mail anna@example.com", "Visit https://www.example.com")).path)
        // a dialer, a mail app and a browser on the device
        listOf("tel", "mailto", "https").forEach { host.handle(it) }
        val data = DirectIntentData(AppHost.intentOf("com.coloros.sylabex.SidebarScenesFunction",
            "parse_type=2;type=4;triggered_app=com.example.reader").putExtra("requestCode", 7L))
        data.initGetImage()

        val done = CountDownLatch(1)
        var cards: List<CardUIInfo>? = null
        SearchRepository.queryImage(data) { cards = it; done.countDown() }
        // the OCR service answers through the main looper
        val deadline = System.currentTimeMillis() + 60_000
        while (!done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }

        assertNotNull(cards)
        val list = cards!!
        val byRef = list.mapNotNull { card -> card.ref?.let { it.ner to card } }.toMap()
        assertEquals("tel:0123456789", byRef.getValue("PHONE").deepLink)
        assertEquals("mailto:anna@example.com", byRef.getValue("EMAIL").deepLink)
        assertEquals("https://www.example.com", byRef.getValue("URL").url)
        assertEquals(list.size, list.map { it.cardId }.toSet().size)
        assertEquals(list.sortedBy { SearchRepository.getScore(it) }, list)
        assertTrue(list.size <= 9)
    }

    private fun screenshot(lines: List<String>): File {
        val bitmap = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = Color.BLACK; textSize = 56f; isAntiAlias = true }
        lines.forEachIndexed { i, line -> canvas.drawText(line, 60f, 200f + i * 180f, paint) }
        return File.createTempFile("screen", ".png").apply {
            deleteOnExit()
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
