package segment

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ocr.sort.ParagraphItem
import app.ocr.sort.SortableOcrItem
import app.sylabex.CardUIInfo
import app.util2.JsonUtil
import com.coloros.sylabex.participle.data.ParticipleDataBean
import com.coloros.sylabex.participle.ui.ParticiplePanelActivity
import com.coloros.sylabex.R
import com.coloros.sylabex.SylaBexService
import com.coloros.sylabex.ui.custom.WordSegmentView
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.ui.segment.SegmentWordActivity
import com.oplus.aiunit.ocr.result.OCRItem
import com.oplus.supertext.core.data.LinkType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ui.flow.FlowRecyclerViewAdapter

/** The segmentation panels of recognised text, and the translate panel of a text. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SegmentPanelTest {

    private fun paragraph(no: Int, vararg lines: String) = ParagraphItem(
        no, doubleArrayOf(0.0, 0.0, 100.0, 20.0),
        ArrayList(lines.mapIndexed { i, line ->
            SortableOcrItem(OCRItem().apply { text = line }, 0).also { it.setRow(i) }
        })
    )

    private fun clipboard(host: AppHost) =
        (host.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()

    private fun view(host: AppHost, id: Int) = host.windows().firstNotNullOf { it.findViewById<View>(id) }

    @Test
    fun participlePanelShowsTheWordsAndCopiesTheSelection() {
        val host = AppHost()
        val nlp = listOf(ParticipleDataBean.NlpResult(LinkType.Phone, 4, 14, "13800138000"))
        host.deliver(Intent().setClassName(host.context, ParticiplePanelActivity::class.java.name)
            .putExtra("paragraphItems", JsonUtil.toJson(listOf(paragraph(0, "电话13800138000"), paragraph(1, "Hello world"))))
            .putExtra("nlpResult", JsonUtil.toJson(nlp)))
        val texts = host.allTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("电", "话", "13800138000", "Hello", "world")))

        assertTrue(host.tap(host.context.getString(R.string.bottom_sheet_select_all)))
        assertTrue(host.tap(host.context.getString(R.string.segment_copy)))
        // a link and a Latin word are copied with a space after them
        assertEquals("电话13800138000 Hello world ", clipboard(host))

        // a drag back over two words unselects them: both rows are redrawn unselected
        val list = recyclerViews(host.windows()).single { it.adapter is FlowRecyclerViewAdapter }
        (list.adapter as FlowRecyclerViewAdapter).setRangeSelected(1, 2, false)
        host.settle()
        fun color(d: Drawable?) = (d as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }
        val unselected = color(host.context.getDrawable(R.drawable.drawable_word_shape))
        listOf(1, 2).forEach { assertEquals(unselected, color(list.findViewHolderForAdapterPosition(it)!!.itemView.background)) }
    }

    private fun recyclerViews(views: List<View>): List<RecyclerView> = views.flatMap { v ->
        listOfNotNull(v as? RecyclerView) + recyclerViews((v as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } }.orEmpty())
    }

    @Test
    fun wordPanelSelectsAllAndTranslatesTheSelection() {
        val host = AppHost()
        host.deliver(Intent().setClassName(host.context, SegmentWordActivity::class.java.name)
            .putExtra("card_ui_info", CardUIInfo("segmentation_segment", data = arrayListOf("你", "好", "世界")))
            .putExtra("segment_word_path", 1))
        assertTrue(host.allTexts().toString(), host.allTexts().containsAll(listOf(host.context.getString(R.string.segments_select_all), "Copy")))

        // the select-all toggle answers a finger's touch, as on the device
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { view(host, R.id.segments_all_selected).dispatchTouchEvent(MotionEvent.obtain(now, now + it * 50, it, 1f, 1f, 0)) }
        host.settle()
        assertTrue(host.tap("Copy"))
        assertEquals("你好世界", clipboard(host))
        // the translate button (the panel's title bears the same name)
        view(host, R.id.segments_action).performClick()
        host.settle()
        assertTrue(host.allTexts().toString(), host.allTexts().contains("hello world"))
    }

    @Test
    fun wordPanelDragBackKeepsTheWordsChosenBefore() {
        val host = AppHost()
        host.deliver(Intent().setClassName(host.context, SegmentWordActivity::class.java.name)
            .putExtra("card_ui_info", CardUIInfo("segmentation_segment", data = arrayListOf("你", "好", "世界")))
            .putExtra("segment_word_path", 1))
        assertTrue(host.tap("好"))
        // a finger drags from 你 across 好 to 世界, then back to 你
        val panel = view(host, R.id.segments_text)
        @Suppress("UNCHECKED_CAST")
        val rects = WordSegmentView::class.java.getDeclaredField("tagRects").apply { isAccessible = true }.get(panel) as List<Rect>
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to 2, MotionEvent.ACTION_MOVE to 0, MotionEvent.ACTION_UP to 0)
            .forEachIndexed { i, (action, word) ->
                val y = rects[word].exactCenterY() + if (i > 0) 1 else 0
                panel.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100L, action, rects[word].exactCenterX(), y, 0))
            }
        host.settle()
        assertTrue(host.tap("Copy"))
        assertEquals("你好", clipboard(host))
    }

    @Test
    fun translatePanelTranslatesBetweenTheAskedLanguages() {
        val host = AppHost()
        // the speech assistant's translate request at the entry
        host.deliver(Intent().setClassName(host.context, SylaBexService::class.java.name)
            .putExtra("speechassist_function", "text_intent_translate").putExtra("intent_translate_data", "Hello, friend")
            .putExtra("language_from", "EN").putExtra("language_target", "ZH"))
        assertTrue(host.allTexts().toString(), host.allTexts().containsAll(listOf("Hello, friend", "你好,朋友")))
    }
}
