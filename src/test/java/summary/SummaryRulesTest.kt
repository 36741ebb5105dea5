package summary

import app.summary.ArticleSummaryCacheManager
import com.coloros.sylabex.ui.summary.bean.SummaryStyle
import com.coloros.sylabex.ui.summary.client.AASExternalCallbackWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class SummaryRulesTest {

    /** Records what the wrapper hands on, as "out:<content>", "end" or "error:<fromLocal>:<code>". */
    private class Recorder : AASExternalCallbackWrapper("task", CoroutineScope(Dispatchers.IO)) {
        val events: MutableList<String> = Collections.synchronizedList(mutableListOf())
        override fun onRealOutput(taskId: String, index: Int, content: String) { events += "out:$content" }
        override fun onRealEnd(taskId: String, index: Int) { events += "end" }
        override fun onRealError(taskId: String, index: Int, fromLocal: Boolean, code: Int) { events += "error:$fromLocal:$code" }

        fun await(count: Int): List<String> {
            val until = System.currentTimeMillis() + 10_000
            while (events.size < count && System.currentTimeMillis() < until) Thread.sleep(20)
            Thread.sleep(300)
            return events.toList()
        }
    }

    private fun chunk(content: String, finishReason: String = "") = message(
        JSONObject().put("choices", JSONArray().put(
            JSONObject().put("delta", JSONObject().put("content", content)).put("finish_reason", finishReason)
        )).toString()
    )

    private fun message(data: String) = JSONObject().put("event", "message").put("data", data).toString()

    @Test
    fun chunksKeepTheirOrderAndOnlyTheFirstDoneEnds() {
        val recorder = Recorder()
        recorder.onResult(message("[done]"))
        (0 until 12).forEach { recorder.onResult(chunk("c$it ")) }
        recorder.onResult(message("[done]"))
        recorder.onResult(chunk("late"))
        recorder.onResult(message("[done]"))
        assertEquals((0 until 12).map { "out:c$it " } + "end", recorder.await(13))
    }

    @Test
    fun littleWordsAndServiceErrorsEndTheTask() {
        val little = Recorder()
        little.onResult(chunk("", "-200021"))
        little.onResult(chunk("after"))
        assertEquals(listOf("error:true:105"), little.await(1))

        val service = Recorder()
        service.onResult(chunk("part"))
        service.onResult(JSONObject().put("event", "error").put("data", "{\"code\":4001}").toString())
        service.onResult(message("[done]"))
        assertEquals(listOf("out:part", "error:false:4001"), service.await(2))
    }

    @Test
    fun cacheHoldsBothStylesOfOneArticleOnly() {
        val cache = ArticleSummaryCacheManager
        cache.saveSummaryContent("article A", SummaryStyle.SHORT, "short A")
        cache.saveSummaryContent("article A", SummaryStyle.LONG, "long A")
        cache.saveSummaryContent("article A", SummaryStyle.LONG, "")
        assertEquals("short A", cache.getSummaryContent("article A", SummaryStyle.SHORT))
        assertEquals("long A", cache.getSummaryContent("article A", SummaryStyle.LONG))

        cache.clearSummaryContent(SummaryStyle.LONG)
        assertNull(cache.getSummaryContent("article A", SummaryStyle.LONG))
        assertEquals("short A", cache.getSummaryContent("article A", SummaryStyle.SHORT))

        cache.saveSummaryContent("article B", SummaryStyle.LONG, "long B")
        assertNull(cache.getSummaryContent("article A", SummaryStyle.SHORT))
        assertEquals("long B", cache.getSummaryContent("article B", SummaryStyle.LONG))
    }
}
