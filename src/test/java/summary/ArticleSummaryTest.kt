package summary

import android.content.ClipboardManager
import android.content.Intent
import android.os.Environment
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import com.coloros.sylabex.repository.db.ArticleSummaryBean
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.ui.summary.activity.ArticleSummaryActivity
import com.oplus.aiunit.core.service.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
class ArticleSummaryTest {
    private val host = AppHost()
    private var page: ActivityController<ArticleSummaryActivity>? = null

    /** Opens the summary of an article as DirectScenesManager hands it over; the page before is closed. */
    private fun open(content: String) {
        page?.pause()?.stop()?.destroy()
        val bean = ArticleSummaryBean("Solar power", content, "https://example.com/solar", "", "com.android.browser", "Main")
        val intent = Intent(host.context, ArticleSummaryActivity::class.java).putExtra("article_data_bean", bean as Parcelable)
        page = Robolectric.buildActivity(ArticleSummaryActivity::class.java, intent).setup()
        host.settle()
    }

    private fun shown() = host.allTexts().joinToString("\n")

    private fun chooseInDialog(position: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, position, position.toLong())
        host.settle()
    }

    @Test
    fun summaryStreamsThenIsCopiedSharedSavedAndRestyled() {
        open(ARTICLE)
        assertTrue(shown(), shown().contains(SHORT.replace("- ", "")))

        host.tap("Copy summary")
        assertEquals(SHORT, host.context.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text)

        host.tap("Share")
        val share = host.startedIntents.last()
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        @Suppress("DEPRECATION")
        assertEquals(SHORT, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT))

        host.tap("Save summary")
        chooseInDialog(1)
        val pdf = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            .walkTopDown().single { it.name.endsWith(".pdf") }
        assertEquals("%PDF", String(pdf.readBytes().copyOf(4)))
        assertEquals(Intent.ACTION_VIEW, host.startedIntents.last().action)
        host.tap("Save summary")
        chooseInDialog(0)
        var toast: CharSequence? = null
        repeat(50) { if (toast == null) { Thread.sleep(50); host.settle(); toast = ShadowToast.getTextOfLatestToast() } }
        assertEquals("Saved to Notes", toast?.toString())

        host.tap("Summary length")
        chooseInDialog(1)
        assertTrue(shown(), shown().contains("The price of solar panels fell by ninety percent in ten years."))
        host.tap("Summary length")
        chooseInDialog(0)
        assertTrue(shown(), shown().contains(SHORT.replace("- ", "")))
        assertFalse(shown().contains("The price of solar panels fell"))
    }

    @Test
    fun tooShortTooLongAndUnitUnavailableShowTheirStates() {
        open("Too short. Really.")
        assertTrue(shown(), shown().contains("Too little text"))

        open(ARTICLE + (1..1500).joinToString("") { " Note $it adds a detail." })
        assertTrue(shown(), shown().contains("Only the first 30,000 characters of the article were summarised."))

        val engine = ServiceManager.findEngine("aigc_article_summary")!!
        ServiceManager.unregister(engine)
        try {
            open(ARTICLE + " Nothing answers this one.")
            ShadowSystemClock.advanceBy(Duration.ofSeconds(11))
            host.settle()
            assertTrue(shown(), shown().contains("Couldn't get the summary"))
        } finally {
            ServiceManager.register(engine)
        }
    }

    companion object {
        const val ARTICLE = "Solar panels turn sunlight into electricity. The price of solar panels fell by ninety percent " +
            "in ten years. Many homes now put solar panels on their roofs. Cheap solar electricity changes how cities " +
            "plan their power grids. Batteries store solar electricity for the night. Some people still doubt that " +
            "solar power can run a whole city. The weather was sunny on the day of the report."
        const val SHORT = "- Solar panels turn sunlight into electricity.\n" +
            "- Cheap solar electricity changes how cities plan their power grids.\n" +
            "- Batteries store solar electricity for the night."
    }
}
