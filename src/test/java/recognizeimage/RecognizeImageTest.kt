package recognizeimage

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.ui.recognizeimage.RecognizeImageActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * The recognition screen finds the picture's main subject and asks the recognition server: a product shows the
 * suppliers' tabs and their products, another object (from the screen, as the card tap opens it) its encyclopedia
 * row, and the loading goes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecognizeImageTest {

    /** A white screen with one subject: a box (a product to the detector) or a disc (a common object). */
    private fun picture(colour: Int, disc: Boolean = false): Bitmap {
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = colour }
        if (disc) canvas.drawCircle(360f, 500f, 180f, paint) else canvas.drawRect(200f, 340f, 520f, 660f, paint)
        return bitmap
    }

    private fun recognise(intent: Intent): List<String> {
        val host = AppHost()
        host.deliver(intent.setClassName("com.coloros.sylabex", RecognizeImageActivity::class.java.name))
        return host.allTexts()
    }

    @Test
    fun productPictureFromAnotherAppShowsSuppliers() {
        val bytes = ByteArrayOutputStream().also { picture(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = recognise(
            Intent().putExtra("extra_entrance_function", "search_commodity")
                .putExtra("to_recognize_bitmap_array", bytes.toByteArray())
        )
        assertTrue(texts.toString(), texts.containsAll(listOf("Similar products", "Pinduoduo", "JD", "Taobao", "Red gift box")))
    }

    @Test
    fun screenObjectShowsItsEncyclopediaRow() {
        val screen = File.createTempFile("bim-screen", ".png")
        FileOutputStream(screen).use { picture(Color.BLUE, disc = true).compress(Bitmap.CompressFormat.PNG, 100, it) }
        AppHost.setScreen(screen.path)
        val texts = recognise(Intent())
        assertTrue(texts.toString(), texts.any { it.contains("Blue hedgehog") } && "Recognising…" !in texts)
    }

    @Test
    fun commoditySearchWithoutAPictureCloses() {
        val texts = recognise(Intent().putExtra("extra_entrance_function", "search_commodity"))
        assertTrue(texts.toString(), texts.isEmpty())
    }
}
