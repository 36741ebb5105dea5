package media

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.coloros.sylabex.start.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J15 read aloud on a device whose panels are bottom sheets: the float button opens the sheet of the article's sections. */
@RunWith(RobolectricTestRunner::class)
class ReadAloudSheetTest {

    /** The OS's information collection, answering that the device has the collection ability. */
    class CollectionAbility : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("ability")).apply { addRow(arrayOf(1)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun theSheetListsTheArticleSections() {
        val host = AppHost()
        Robolectric.setupContentProvider(CollectionAbility::class.java, "com.oplus.infocollection.collect_provider")
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .getInternalMutablePackageInfo("com.coloros.colordirectservice").applicationInfo.metaData.putBoolean("support_collection", true)
        host.deliver(
            Intent("com.coloros.sylabex.SidebarScenesFunction").putExtra("extra_entrance_function", "read_article")
                .putExtra("ArticleTitle", "Weather").putExtra("ArticleContent", "It is sunny today.\nRain comes tomorrow.")
        )
        // the sheet's list of the article's sections, scrolled to the one being read
        val texts = host.allTexts()
        assertTrue(texts.toString(), "Read aloud" in texts && listOf("It is sunny today.", "Rain comes tomorrow.").all { it in texts })
    }
}
