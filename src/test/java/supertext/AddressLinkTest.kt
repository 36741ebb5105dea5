package supertext

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.coloros.sylabex.start.AppHost
import com.oplus.aiunit.ocr.result.OCRItem
import com.oplus.aiunit.ocr.result.OCRResult
import com.oplus.supertext.core.data.LinkType
import com.oplus.supertext.core.view.SuperTextLayout
import com.oplus.supertext.core.view.SuperTextScaleImageView
import com.oplus.supertext.core.view.supertext.SuperTextConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Sending an address to the car from the super text: an address in the text is a link whose menu offers the car only when one can take it. */
@RunWith(RobolectricTestRunner::class)
class AddressLinkTest {
    private val host = AppHost()
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val layout = SuperTextLayout(activity, Robolectric.buildAttributeSet().build())

    @Test
    fun addressLinkMenuWithNoCarOffersNavigationOnly() {
        layout.addView(SuperTextScaleImageView(activity, null), FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        activity.setContentView(layout)
        val view = layout.superTextView
        view.setSuperTextConfig(SuperTextConfig.Builder().addLinkType(LinkType.Address).setLinkMenuEnabledOption(true).build())
        val text = "Meet me at 1 Main Street today"
        fun box(left: Double, right: Double) = doubleArrayOf(left, 20.0, right, 20.0, right, 40.0, left, 40.0)
        layout.loadOcrResult(OCRResult().apply {
            items = arrayOf(OCRItem().apply {
                itemId = 0
                this.text = text
                rect = box(10.0, 10.0 + 10 * text.length)
                polygon = rect
                charBoxesRect = Array(text.length) { box(10.0 + 10 * it, 20.0 + 10 * it) }
                charBoxes = charBoxesRect
                isEndOfLine = 1
            })
        }, null, 1f)
        host.settle(quietMillis = 300)

        val address = view.textEngine.getSuperTextData()!!.linkTextList.single()
        assertEquals(LinkType.Address to "1 Main Street", address.linkType to address.text)
        val anchor = View(activity).also { layout.addView(it, 1, 1) }
        // with no map app, Navigate offers the map download sheet, again after back closed it
        repeat(2) {
            view.getDeepLinkManager().showMenu(address, address.text, anchor)
            host.settle(quietMillis = 500)
            host.tap("Navigate")
            val sheet = host.windows().lastOrNull { "Gaode Maps" in host.texts(it) }
            assertTrue(host.allTexts().toString(), sheet != null)
            listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { sheet!!.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            host.settle(quietMillis = 500)
            assertTrue("Gaode Maps" !in host.allTexts())
        }
        view.getDeepLinkManager().showMenu(address, address.text, anchor)
        host.settle(quietMillis = 500)
        assertEquals(listOf("Copy", "Search", "Select all", "Share", "Navigate"), host.allTexts().takeLast(5))

        // with one map app on the device, navigating opens it on the address
        host.install("com.autonavi.minimap")
        host.tap("Navigate")
        val map = host.startedIntents.last()
        assertEquals("com.autonavi.minimap" to "geo:,?q=1 Main Street", map.`package` to map.dataString)
    }
}
