package supertext

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.ui.supertext.SuperTextActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** J5: the super text screen recognises the text of the screen, copies it, dials a number in it and translates it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SuperTextScreenTest {

    @Test
    fun screenTextIsSelectableWithCopyAndDial() {
        val host = AppHost()
        AppHost.setScreen(screenshot(listOf("Call 0123 456789", "Hello brave world")).path)
        host.handle("tel")

        host.deliver(Intent().setClass(host.context, SuperTextActivity::class.java))
        val shown = host.allTexts().joinToString("\n")
        assertTrue(shown, shown.contains("0123 456789") && shown.contains("Hello brave world"))

        assertTrue(host.tap("0123 456789"))
        assertTrue(host.tap("Copy"))
        val clipboard = host.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("0123456789", clipboard.primaryClip?.getItemAt(0)?.text?.toString())

        assertTrue(host.tap("0123 456789"))
        assertTrue(host.tap("Call"))
        assertEquals("tel:0123456789", host.startedIntents.last { it.action == Intent.ACTION_DIAL }.dataString)

        // translate goes through the direct service to the app's translate panel
        assertTrue(host.tap("0123 456789"))
        assertTrue(host.tap("Translate"))
        val translate = host.startedIntents.last { it.getStringExtra("speechassist_function") == "text_intent_translate" }
        assertEquals("0123456789", translate.getStringExtra("intent_translate_data"))
        assertTrue(host.startedIntents.any { it.component?.className?.endsWith("SegmentWordActivity") == true })
    }

    private fun screenshot(lines: List<String>): File {
        val bitmap = Bitmap.createBitmap(1080, 900, Bitmap.Config.ARGB_8888)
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
