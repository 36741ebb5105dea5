package media

import android.content.Intent
import com.coloros.sylabex.start.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J16 speech assistant, started by the speech assistant's intent. */
@RunWith(RobolectricTestRunner::class)
class SpeechAssistTest {

    @Test
    fun speechAssistantReadsTheDetectedArticle() {
        val host = AppHost()
        host.deliver(
            Intent().putExtra("speechassist_function", "speechassist_detect_read_article")
                .putExtra("ArticleTitle", "Weather").putExtra("ArticleContent", "It is sunny today.")
        )
        assertTrue(host.allTexts().toString(), "Weather" in host.allTexts())
    }

    @Test
    fun speechAssistantWithoutAnArticleSaysSo() {
        val host = AppHost()
        host.deliver(Intent().putExtra("speechassist_function", "speechassist_detect_read_article"))
        assertTrue(host.newToasts().toString(), "Data empty" in host.newToasts())
    }
}
