package recognizeimage

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.coloros.sylabex.start.AppHost
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** Picture cards from the trigger: over a picture with a QR code and an object, the main dialog offers the picture cards. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PictureCardsTest {

    @Test
    fun triggerOverAPictureOffersItsQrCodeAndPictureCards() {
        val code = QRCodeWriter().encode("https://shop.example.com/item/42", BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        for (x in 0 until code.width) for (y in 0 until code.height) if (code.get(x, y)) bitmap.setPixel(40 + x, 40 + y, Color.BLACK)
        Canvas(bitmap).drawCircle(360f, 680f, 180f, Paint().apply { color = Color.BLUE })
        val screen = File.createTempFile("qr-screen", ".png").apply { deleteOnExit() }
        FileOutputStream(screen).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        AppHost.setScreen(screen.path)
        val host = AppHost()
        host.deliver(AppHost.intentOf(null, "parse_type=2"))
        assertTrue(host.allTexts().toString(), host.allTexts().containsAll(listOf("Scan the QR code", "Identify objects in the picture")))
    }
}
