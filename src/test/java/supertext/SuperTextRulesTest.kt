package supertext

import android.content.Intent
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
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rules the super text rests on: how the recognised lines become text, selections and links, and which menu a link gets. */
@RunWith(RobolectricTestRunner::class)
class SuperTextRulesTest {
    private val host = AppHost()
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val layout = SuperTextLayout(activity, Robolectric.buildAttributeSet().build())
    private val view get() = layout.superTextView
    private val lines = listOf("Hello brave world", "mail me: ann@example.com", "Call 13812345678 or see www.example.com")

    /** The lines as OCR items, one a row, each character 10 wide and 20 high. */
    private fun load() {
        layout.addView(SuperTextScaleImageView(activity, null), FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        activity.setContentView(layout)
        view.setSuperTextConfig(SuperTextConfig.Builder().addLinkType(LinkType.Phone).addLinkType(LinkType.Email).addLinkType(LinkType.Web).build())
        val result = OCRResult()
        result.items = lines.mapIndexed { row, text ->
            val top = 20.0 + row * 40
            fun box(left: Double, right: Double) = doubleArrayOf(left, top, right, top, right, top + 20, left, top + 20)
            OCRItem().apply {
                itemId = row
                this.text = text
                rect = box(10.0, 10.0 + 10 * text.length)
                polygon = rect
                charBoxesRect = Array(text.length) { box(10.0 + 10 * it, 20.0 + 10 * it) }
                charBoxes = charBoxesRect
                isEndOfLine = 1
            }
        }.toTypedArray()
        layout.loadOcrResult(result, null, 1f)
        host.settle(quietMillis = 300)
    }

    @Test
    fun linesBecomeTextAndSelections() {
        load()
        assertEquals(lines.joinToString("\n") + "\n", view.getSuperTextFormatText())
        val engine = view.textEngine
        val secondLine = lines[0].length until lines[0].length + lines[1].length
        // a selection across two lines keeps the line break; one that ends mid-line keeps its part
        engine.updateSelectTextIndex(secondLine.first, secondLine.last + 5)
        engine.setAnimating(true)
        assertEquals("mail me: ann@example.com\nCall", engine.getSelectedContent())
        // a selection that is a link (spaces aside) is that link; more than one block is none
        val phone = engine.getSuperTextData()!!.linkTextList.first { it.linkType == LinkType.Phone }
        engine.updateSelectTextIndex(phone.startIndex, phone.endIndex)
        engine.setAnimating(true)
        assertEquals(phone, engine.getLinkTextData("13812345678"))
        engine.updateSelectTextIndex(0, secondLine.last)
        engine.setAnimating(true)
        assertNull(engine.getLinkTextData(lines[1]))
        // a double tap selects the word under it
        val brave = lines[0].indexOf("brave")
        assertEquals(brave to brave + 4, engine.getTextRect(activity, brave + 2))
    }

    @Test
    fun linksAndTheirMenus() {
        load()
        val links = view.textEngine.getSuperTextData()!!.linkTextList.map { it.linkType to it.text }
        assertEquals(setOf(LinkType.Phone to "13812345678", LinkType.Email to "ann@example.com", LinkType.Web to "www.example.com"), links.toSet())

        // the phone menu offers what the device can do with a number: without a dialer no call
        val phone = view.textEngine.getSuperTextData()!!.linkTextList.first { it.linkType == LinkType.Phone }
        val anchor = View(activity).also { layout.addView(it, 1, 1) }
        view.getDeepLinkManager().showMenu(phone, phone.text, anchor)
        host.settle(quietMillis = 300)
        assertEquals(listOf("Copy", "Search", "Select all", "Share"), host.allTexts().takeLast(4))

        host.handle("tel")
        view.getDeepLinkManager().showMenu(phone, phone.text, anchor)
        host.settle(quietMillis = 300)
        assertEquals(listOf("Copy", "Search", "Select all", "Share", "Call"), host.allTexts().takeLast(5))
        host.tap("Call")
        assertEquals("tel:13812345678", host.startedIntents.last { it.action == Intent.ACTION_DIAL }.dataString)

        // a web address offers to open it
        val web = view.textEngine.getSuperTextData()!!.linkTextList.first { it.linkType == LinkType.Web }
        view.getDeepLinkManager().showMenu(web, web.text, anchor)
        host.settle(quietMillis = 300)
        assertEquals("Open link", host.allTexts().last())
    }
}
