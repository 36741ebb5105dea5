package com.coloros.sylabex.ui.feedback

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackPageTest {

    private fun texts(v: View): List<String> =
        (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    @Test
    fun startFeedbackOpensThePageWithTheGivenVersionAndIdAndTheFinishBroadcastClosesIt() {
        val app = RuntimeEnvironment.getApplication()
        FeedbackMultiProcessActivity.startFeedback(app, "2.1.0", "open-id-7", "code-3")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(FeedbackMultiProcessActivity::class.java.name, intent.component?.className)

        val page = Robolectric.buildActivity(FeedbackMultiProcessActivity::class.java, intent).setup().get()
        val shown = texts(page.window.decorView)
        assertTrue(shown.toString(), shown.contains("Feedback"))
        assertTrue(shown.toString(), shown.any { "2.1.0" in it && "open-id-7" in it })

        FeedbackMultiProcessActivity.sendFinishBroadcast(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)
    }
}
