package media

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.coloros.sylabex.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The speech assistant's functions, started by the speech assistant's intent to the app's service. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SpeechAssistTest {

    private fun speech(function: String) = Intent().setClassName("com.coloros.sylabex", "com.coloros.sylabex.SylaBexService")
        .putExtra("speechassist_function", function)

    @Test
    fun speechAssistantReadsTheDetectedArticle() {
        val host = AppHost()
        host.deliver(speech("speechassist_detect_read_article").putExtra("ArticleTitle", "Weather").putExtra("ArticleContent", "It is sunny today."))
        val play = host.startedIntents.last { it.component?.className?.endsWith("TTSPlayService") == true }
        assertEquals("Weather", play.getStringExtra("ArticleTitle"))
        // the loading dialog goes once the function ends
        assertTrue(host.windows().none { it.findViewById<android.view.View>(com.coloros.sylabex.R.id.card_list) != null })
    }

    /** A chat app names only the article's address: the page is fetched and read. */
    @Test
    fun speechAssistantReadsTheArticleOpenInAChatApp() {
        val host = AppHost()
        host.deliver(speech("speechassist_detect_read_article").putExtra("triggered_app", "com.tencent.mm")
            .putExtra("ArticleUrl", host.cloud + "/scan/v1/page?name=Rain+on+Sunday"))
        val play = host.startedIntents.last { it.component?.className?.endsWith("TTSPlayService") == true }
        assertTrue(play.extras.toString(), play.getStringExtra("ArticleContent").orEmpty().contains("Rain on Sunday"))
    }

    @Test
    fun speechAssistantWithoutAnArticleSaysSo() {
        val host = AppHost()
        host.deliver(speech("speechassist_detect_read_article"))
        val toasts = host.newToasts()
        assertTrue(toasts.toString(), "Nothing to read on this page" in toasts)
        // a chat app that names no article address: the same, and the loading goes
        val chat = AppHost()
        chat.deliver(speech("speechassist_detect_read_article").putExtra("triggered_app", "com.tencent.mm"))
        val chatToasts = chat.newToasts()
        assertTrue(chatToasts.toString(), "Nothing to read on this page" in chatToasts)
        assertTrue(chat.windows().none { it.findViewById<android.view.View>(com.coloros.sylabex.R.id.card_list) != null })
    }

    @Test
    fun speechAssistantShowsTheScreenTextInTheSuperText() {
        val bitmap = Bitmap.createBitmap(1080, 900, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        Canvas(bitmap).drawText("Thank you for the coffee", 60f, 300f, Paint().apply { textSize = 56f; isAntiAlias = true })
        val screen = File.createTempFile("screen", ".png").apply { deleteOnExit(); outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        AppHost.setScreen(screen.path)
        val host = AppHost()
        host.deliver(speech("speechassist_detect_screen_text"))
        assertTrue(host.startedIntents.any { it.component?.className?.endsWith("SuperTextActivity") == true })
        // the super text recognises the screen on its own thread, which the main looper does not see
        repeat(10) { if (host.allTexts().none { it.contains("Thank you") }) host.settle() }
        assertTrue(host.allTexts().toString(), host.allTexts().any { it.contains("Thank you for the coffee") })
    }

    @Test
    fun speechAssistantTranslatesTheTextInTheSegmentPanel() {
        val host = AppHost()
        host.deliver(speech("text_intent_translate").putExtra("intent_translate_data", "Good morning").putExtra("language_target", "zh"))
        val panel = host.startedIntents.last { it.component?.className?.endsWith("SegmentWordActivity") == true }
        assertEquals(2, panel.getIntExtra("segment_word_path", 0))
        assertEquals("zh", panel.getStringExtra("language_target"))
    }
}
