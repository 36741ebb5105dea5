package web

import android.content.Intent
import android.view.View
import app.datasource.FavoriteDataSource
import app.sylabex.CardUIInfo
import app.sylabex.SearchRepository
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.helper.FavoriteBean
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.ui.main.DirectIntentData
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import com.coloros.sylabex.ui.uninstall.RemovableAppDialogManager
import com.coloros.sylabex.util.ActionUtil
import com.oplus.favorite.OplusFavoriteHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Restore of a removed system app, and a favourite saved to Notes. */
@RunWith(RobolectricTestRunner::class)
class RestoreFavoriteTest {
    private val host = AppHost()

    @After
    fun tearDown() {
        System.clearProperty(OplusFavoriteHelper.PAGE_PROPERTY)
    }

    @Test
    fun removedCalendarIsRestoredAfterTheUserAgreesAndTheCardsIntentRunsAgain() {
        val calendar = Intent("android.intent.action.INSERT").setPackage("com.coloros.calendar")
        RemovableAppDialogManager.queryCalendarInRemovableApp(calendar, "com.coloros.calendar")
        host.settle()
        assertTrue(host.allTexts().toString(), host.allTexts().contains(host.context.getString(R.string.removableapp_show_calendar_title)))
        assertTrue(host.tap(host.context.getString(R.string.agree)))
        host.settle(quietMillis = 4000)
        assertTrue(host.newToasts().contains(host.context.getString(R.string.removableapp_show_calendar_installing)))
        assertTrue(host.startedIntents.any { it.action == "android.intent.action.INSERT" && it.`package` == "com.coloros.calendar" })
    }

    @Test
    fun cancelOnTheReinstallDialogRestoresNothing() {
        // the restore of the calendar failed: the app offers to try again
        RemovableAppDialogManager().showReinstallDialog("com.coloros.calendar")
        host.settle()
        assertTrue(host.allTexts().toString(), host.allTexts().contains(host.context.getString(R.string.app_reinstall_title)))
        val shown = ShadowDialog.getShownDialogs().size
        assertTrue(host.tap(host.context.getString(R.string.cancel)))
        host.settle()
        // no restoring dialog, not even for a moment, and nothing left on screen
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertTrue(host.allTexts().toString(), host.allTexts().isEmpty())
    }

    private fun favoriteCard(title: String, url: String): Pair<View, CardUIInfo> {
        System.setProperty(OplusFavoriteHelper.PAGE_PROPERTY, "$title|$url")
        // a browser's page is on screen; Notes keeps the collection (no favourites app)
        SearchRepository.intentData = DirectIntentData().apply { mAppName = "com.android.browser" }
        return View(host.context) to FavoriteDataSource().loadByImage(null).blockingFirst()
    }

    @Test
    fun favouriteCardSavesTheNewPageInNotesAndOpensTheCollectionForAPageNotesHolds() {
        val (view, card) = favoriteCard("Trail guide", "https://trails.example/guide")
        assertEquals(host.context.getString(R.string.string_collect), card.name)
        ActionUtil.jumpAfterClick(view, card, true, true)
        host.settle(quietMillis = 500)
        val send = host.startedIntents.last()
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("com.coloros.note", send.component?.packageName)
        assertTrue((card.data as FavoriteBean).mIsSaved)

        // Notes saved the page: a second favourite of it finds it saved and opens the collection
        val (view2, card2) = favoriteCard("Trail guide", "https://trails.example/guide")
        assertEquals(host.context.getString(R.string.string_already_collected), card2.name)
        ActionUtil.jumpAfterClick(view2, card2, true, true)
        host.settle(quietMillis = 500)
        assertEquals("com.oplus.note.action.OPEN_COLLECTION_NOTE", host.startedIntents.last().action)
        assertTrue(host.allTexts().toString(), "Trail guide" in host.allTexts())
    }
}
