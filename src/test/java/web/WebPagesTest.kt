package web

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.sylabex.CardUIInfo
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.datasource.QuestionnaireDataSource
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.ui.questionnaire.QuestionnaireJsObject
import com.coloros.sylabex.ui.web.WebViewActivity
import com.oplus.favorite.OplusFavoriteHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web card page, the skill list and price compare / trend / coupon, each started as the app starts them. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private val host = AppHost()

    @After
    fun tearDown() {
        System.clearProperty(OplusFavoriteHelper.PAGE_PROPERTY)
    }

    private fun webViews(): List<WebView> {
        val out = mutableListOf<WebView>()
        fun walk(v: View) {
            if (v is WebView) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        host.windows().forEach { walk(it) }
        return out
    }

    private fun sidebar(function: String, vararg extras: Pair<String, String>) =
        Intent("com.coloros.sylabex.SidebarScenesFunction").putExtra("extra_entrance_function", function).apply {
            extras.forEach { putExtra(it.first, it.second) }
        }

    @Test
    fun questionnaireCardOpensItsPageInTheSheetWithBothBridges() {
        val card = CardUIInfo("questionnaire", "Tell us more", url = "${host.cloud}/other/dogPrice/page/trend?id=600123452", data = 4711)
        host.deliver(Intent().setClassName(host.context, WebViewActivity::class.java.name).putExtra("card_ui_info", card))

        assertTrue(host.allTexts().toString(), host.allTexts().contains("Tell us more"))
        val web = shadowOf(webViews().single())
        assertEquals(card.url, web.lastLoadedUrl)
        val feedback = web.getJavascriptInterface("android_feedback") as WebViewActivity.H5Methode
        assertTrue(feedback.getHeader().startsWith("FB-RESTURL="))
        assertTrue(web.getJavascriptInterface("nativeApiBridge") is QuestionnaireJsObject)
    }

    @Test
    fun questionnaireLinkWithAQueryKeepsItAndGetsTheUserParameters() {
        // a questionnaire as the questionnaire service publishes it, its page link already carrying a query
        val content = """{"antifatigueExposureMax":3,"picUrl":"https://portal.example/questionnaire/8.png",
            "attributes":"{\"linkUrl\":\"https://portal.example/questionnaire/8?from=card\",\"masterTitle\":{\"zh-CN\":\"Tell us more\"}}"}"""
        val card = QuestionnaireDataSource.ServiceContentsInfo(8, 1, content).toCardUIInfo()!!
        host.deliver(Intent().setClassName(host.context, WebViewActivity::class.java.name).putExtra("card_ui_info", card))
        val page = Uri.parse(shadowOf(webViews().single()).lastLoadedUrl)
        assertEquals("card", page.getQueryParameter("from"))
        assertTrue(page.toString(), "ouid" in page.queryParameterNames)
    }

    @Test
    fun helpFeedbackListsTheSkillCardsOfTheRules() {
        val rules = """[{"rule_id":1,"side_card_text":"Copy the text","card_content_url":"u1","priority":2,"original_card_display":true},
            {"rule_id":2,"side_card_text":"Translate the page","card_content_url":"u2","priority":1,"original_card_display":true}]"""
        host.deliver(sidebar("help_feedback", "direct_skill_intent" to rules))
        val texts = host.allTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Copy the text", "Translate the page")))
    }
}
