package web

import android.content.Intent
import com.coloros.sylabex.R
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.ui.uninstall.RemovableAppDialogManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J18 restore of a removed system app. */
@RunWith(RobolectricTestRunner::class)
class RestoreFavoriteTest {
    private val host = AppHost()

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
}
