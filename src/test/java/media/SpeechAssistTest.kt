package media

import android.content.Intent
import com.coloros.sylabex.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J16 speech assistant, started by the speech assistant's intent to the app's service. */
@RunWith(RobolectricTestRunner::class)
class SpeechAssistTest {

    private fun speech(function: String) = Intent().setClassName("com.coloros.sylabex", "com.coloros.sylabex.SylaBexService")
        .putExtra("speechassist_function", function)

    @Test
    fun speechAssistantReadsTheDetectedArticle() {
        val host = AppHost()
        host.deliver(speech("speechassist_detect_read_article").putExtra("ArticleTitle", "Weather").putExtra("ArticleContent", "It is sunny today."))
        val play = host.startedIntents.last { it.component?.className?.endsWith("TTSPlayService") == true }
        assertEquals("Weather", play.getStringExtra("ArticleTitle"))
    }

    @Test
    fun speechAssistantWithoutAnArticleSaysSo() {
        val host = AppHost()
        host.deliver(speech("speechassist_detect_read_article"))
        val toasts = host.newToasts()
        assertTrue(toasts.toString(), "Data empty" in toasts)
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
