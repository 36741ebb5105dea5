package media

import android.content.Intent
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.start.MediaHost
import com.coloros.sylabex.ui.ttsArtical.ArticleFloatView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Read aloud, started from the sidebar trigger as the system delivers it. */
@RunWith(RobolectricTestRunner::class)
class ReadAloudTest {

    private fun sidebar(function: String) =
        Intent("com.coloros.sylabex.SidebarScenesFunction").putExtra("extra_entrance_function", function)

    @Test
    fun readsTheArticleAloud() {
        val host = AppHost()
        host.deliver(
            sidebar("read_article").putExtra("ArticleTitle", "Weather")
                .putExtra("ArticleContent", "It is sunny today. Rain comes tomorrow.")
        )
        // the host runs while the speaker plays: the article has been read aloud (then its float window closed)
        assertTrue("played ${MediaHost.playedMillis} ms", MediaHost.playedMillis >= 1000)
    }

    @Test
    fun screenOffFoldsTheExpandedPanel() {
        // the host runs 2 s into the reading, while the panel is shown expanded
        val host = AppHost().apply { stepMillis = 2000; holdMillis = 2000 }
        host.deliver(sidebar("read_article").putExtra("ArticleTitle", "Weather").putExtra("ArticleContent", "It is sunny today. Rain comes tomorrow."))
        val panel = host.windows().filterIsInstance<ArticleFloatView>().single()
        assertTrue(panel.isExpanded)
        host.context.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        host.settle()
        assertFalse(panel.isExpanded)
    }
}
