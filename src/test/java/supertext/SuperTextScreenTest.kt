package supertext

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.ui.supertext.SuperTextActivity
import com.oplus.supertext.core.data.LinkType
import com.oplus.supertext.core.view.supertext.SuperTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The super text screen recognises the text of the screen, copies it, dials a number in it and translates it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a screen of the screenshots' 1080x2400 pixels (the capture hands over the screen at the device's size)
@Config(qualifiers = "w1080dp-h2400dp")
class SuperTextScreenTest {

    @Test
    fun screenTextIsSelectableWithCopyAndDial() {
        val host = AppHost()
        AppHost.setScreen(screenshot(listOf("Call 13812345678", "Hello brave world")).path)
        host.handle("tel")

        host.deliver(Intent().setClass(host.context, SuperTextActivity::class.java))
        // the super text recognises the screen on its own thread, which the main looper does not see
        repeat(10) { if (host.allTexts().none { it.contains("Hello") }) host.settle() }
        val shown = host.allTexts().joinToString("\n")
        assertTrue(shown, shown.contains("13812345678") && shown.contains("Hello brave world"))

        assertTrue(host.tap("13812345678"))
        assertTrue(host.tap("Copy"))
        val clipboard = host.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("13812345678", clipboard.primaryClip?.getItemAt(0)?.text?.toString())

        assertTrue(host.tap("13812345678"))
        assertTrue(host.tap("Call"))
        assertEquals("tel:13812345678", host.startedIntents.last { it.action == Intent.ACTION_DIAL }.dataString)

        // translate goes through the direct service to the app's translate panel
        assertTrue(host.tap("13812345678"))
        assertTrue(host.tap("Translate"))
        val translate = host.startedIntents.last { it.getStringExtra("speechassist_function") == "text_intent_translate" }
        assertEquals("13812345678", translate.getStringExtra("intent_translate_data"))
        assertTrue(host.startedIntents.any { it.component?.className?.endsWith("SegmentWordActivity") == true })
    }

    @Test
    fun screenTextLinksItsFlightParcelAndAddressByTheTextIntents() {
        val host = AppHost()
        AppHost.setScreen(screenshot(listOf("Flight CA1234 leaves at noon", "Parcel SF1234567890123", "Meet me at 1 Main Street")).path)
        host.deliver(Intent().setClass(host.context, SuperTextActivity::class.java))
        fun links() = host.windows().flatMap { superTexts(it) }.flatMap { it.textEngine.getSuperTextData()?.linkTextList.orEmpty() }
            .map { it.linkType to it.text }
        repeat(10) { if (links().isEmpty()) host.settle() }
        assertEquals(listOf(LinkType.Traffic to "CA1234", LinkType.Express to "SF1234567890123", LinkType.Address to "1 Main Street"), links())
    }

    private fun superTexts(v: View): List<SuperTextView> =
        if (v is SuperTextView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { superTexts(g.getChildAt(it)) } }.orEmpty()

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
