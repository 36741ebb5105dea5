package segment

import android.content.ClipboardManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.ui.segment.SegmentWordModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The panels' model binds the translate engine by its action and shows its translation; copy of a result. */
@RunWith(RobolectricTestRunner::class)
class TranslateTest {

    @Test
    fun translatesThroughTheBoundEngine() {
        val host = AppHost()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val model = SegmentWordModel()
        model.bindActivity(activity)
        model.connectAIService(activity)
        host.settle(quietMillis = 300)
        assertEquals(true, model.getAIServiceReady().value)

        model.translate("你好世界", 0, 1)
        host.settle(quietMillis = 300)
        assertEquals("hello world", model.getTranslateResult().value)

        model.translate("Hello, friend", 1, 0)
        host.settle(quietMillis = 300)
        assertEquals("你好,朋友", model.getTranslateResult().value)
        // the spaces beside words kept untranslated stay
        model.translate("Thank you for the coffee", 1, 0)
        host.settle(quietMillis = 300)
        assertEquals("Thank 你 for the 咖啡", model.getTranslateResult().value)

        model.submitText("hello world")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("hello world", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
