package clip

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.view.WindowManager
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.ui.clipScreen.ClipScreenActivity
import helper.DataManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The clip screen offers the middle of the screen (a sixth of the width in from each side, from 20% to 80% of the
 * height) and keeps the chosen area for the main dialog; an area kept earlier is offered again only while the screen's
 * orientation and fold state are those of the trigger.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClipScreenTest {

    private fun clip(host: AppHost, vararg extras: Pair<String, Any>): Rect? {
        val intent = Intent().setClassName("com.coloros.sylabex", ClipScreenActivity::class.java.name)
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        host.deliver(intent)
        // the clip view takes its area when it is drawn, as the screen shows it before the user taps
        host.savePng(File.createTempFile("bim-clip", ".png"))
        host.tap("OK")
        return DataManager.getClipData().getClipRect()
    }

    @Test
    fun chosenAreaIsKeptForTheMainDialog() {
        val host = AppHost()
        val bounds = (host.context.getSystemService(WindowManager::class.java)).currentWindowMetrics.bounds
        val top = (bounds.height() * 0.2f).toInt()
        val left = (bounds.width() * 0.16666667f).toInt()
        val middle = Rect(left, top, left * 5, top * 4)
        assertEquals(middle, clip(host))

        val kept = Rect(10, 20, 110, 220)
        DataManager.getClipData().setClipRect(kept)
        val portrait = Configuration.ORIENTATION_PORTRAIT
        assertEquals(kept, clip(host, "triggerOrientation" to portrait, "triggerFoldedState" to "FOLD"))
        assertEquals(middle, clip(host, "triggerOrientation" to Configuration.ORIENTATION_LANDSCAPE, "triggerFoldedState" to "FOLD"))
    }

    /**
     * Started over the card overlay, as the direct service starts it: the chosen area alone is recognised, also on a
     * screenshot of twice the screen's size (the capture hands it over at the screen's size).
     */
    @Test
    fun overlayRecognisesTheChosenArea() {
        val screen = File.createTempFile("bim-clip", ".png")
        val bitmap = android.graphics.Bitmap.createBitmap(640, 940, android.graphics.Bitmap.Config.ARGB_8888)
        android.graphics.Canvas(bitmap).apply {
            drawColor(android.graphics.Color.WHITE)
            val paint = android.graphics.Paint().apply { textSize = 44f; isAntiAlias = true }
            drawText("anna@example.com", 40f, 80f, paint)
            drawText("www.example.org", 140f, 480f, paint)
        }
        screen.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        AppHost.setScreen(screen.path)
        val host = AppHost()
        host.deliver(Intent())
        host.deliver(Intent().setClassName("com.coloros.sylabex", ClipScreenActivity::class.java.name))
        host.savePng(File.createTempFile("bim-clip", ".png"))
        host.tap("OK")
        host.tap("Split into words")
        val words = host.startedIntents.last { it.hasExtra("card_ui_info") }
            .getSerializableExtra("card_ui_info").let { (it as app.sylabex.CardUIInfo).data as List<*> }
        assertEquals(words.toString(), listOf("www", ".", "example", ".", "org"), words)
        com.coloros.sylabex.ui.main.SylaBexMainActivity.dismissMainDialog(host.context)
    }
}
