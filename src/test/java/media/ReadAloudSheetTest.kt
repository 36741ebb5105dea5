package media

import android.content.Intent
import com.coloros.sylabex.start.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Read aloud on a device whose panels are bottom sheets: the float button opens the sheet of the article's sections. */
@RunWith(RobolectricTestRunner::class)
class ReadAloudSheetTest {

    @Test
    fun theSheetListsTheArticleSections() {
        // the start's sylabex.collection: the OS collects information, so the host's panels are bottom sheets
        System.setProperty("sylabex.collection", "1")
        val texts = try {
            AppHost().apply {
                deliver(
                    Intent("com.coloros.sylabex.SidebarScenesFunction").putExtra("extra_entrance_function", "read_article")
                        .putExtra("ArticleTitle", "Weather").putExtra("ArticleContent", "It is sunny today.\nRain comes tomorrow.")
                )
            }.allTexts()
        } finally {
            System.clearProperty("sylabex.collection")
        }
        // the sheet's list of the article's sections, scrolled to the one being read
        assertTrue(texts.toString(), "Read aloud" in texts && listOf("It is sunny today.", "Rain comes tomorrow.").all { it in texts })
    }
}
