package com.coloros.sylabex.ui.main

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory
import com.coloros.sylabex.R
import com.coloros.sylabex.participle.ui.ParticiplePanelActivity
import com.coloros.sylabex.repository.datasource.ClusterBean
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.ui.segment.SegmentWordActivity
import com.coloros.sylabex.ui.supertext.SuperTextActivity
import com.coloros.sylabex.ui.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The card overlay and a card tap through the entry: the plain trigger over a screen with a phone number, a mail and a web address. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone whose screen is the screenshots' 1080x2400 (the capture hands over the screen at the device's size)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
class MainOverlayTest {

    @Test
    fun triggerShowsCardsAndTapOpensTarget() {
        AppHost.setScreen(screenshot(listOf("Call 0123 456789", "Mail anna@example.com", "Visit https://www.example.com")).path)
        val host = AppHost()
        // a dialer, a mail app and a browser on the device
        listOf("tel", "mailto", "https").forEach { host.handle(it) }
        host.deliver(Intent().setClassName(host.context, "com.coloros.sylabex.SylaBexService"))
        val texts = host.allTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("0123 456789", "anna@example.com", "https://www.example.com")))
        assertTrue(host.tap("anna@example.com"))
        assertEquals("mailto:anna@example.com", host.startedIntents.last().dataString)

        // the super text, then a second trigger over another screen: a card for each of its numbers, none for its date
        host.deliver(Intent().setClass(host.context, SuperTextActivity::class.java))
        repeat(10) { if (host.allTexts().none { it.startsWith("Call 0123 456789") }) host.settle() }
        AppHost.setScreen(screenshot(listOf("Call 0987 654321 or 0555 123456", "Meeting 2024-05-01 10:00")).path)
        host.deliver(Intent().setClassName(host.context, "com.coloros.sylabex.SylaBexService"))
        val again = host.allTexts()
        assertTrue(again.toString(), again.containsAll(listOf("0987 654321", "0555 123456")) && again.none { it.startsWith("2024-05-01") })
    }

    @Test
    fun toolCardsOpenTheirTargets() {
        AppHost.setScreen(screenshot(listOf("Good morning my friend", "We walk to the park")).path)
        val host = AppHost()
        host.deliver(Intent().setClassName(host.context, "com.coloros.sylabex.SylaBexService"))
        fun started() = host.startedIntents.last { it.hasExtra("card_ui_info") }
        fun card() = started().getSerializableExtra("card_ui_info") as CardUIInfo
        // the questionnaire card: its page in the app's web page
        assertTrue(host.allTexts().toString(), host.tap("How do you like the cards?"))
        assertEquals(WebViewActivity::class.java.name, started().component?.className)
        assertTrue(card().url, card().url!!.startsWith("https://portal.example/questionnaire/7"))
        // the search card: the page of its first search word, in the app's web page
        assertTrue(host.tap(host.context.getString(R.string.agg_search)))
        assertEquals(WebViewActivity::class.java.name, started().component?.className)
        assertEquals((card().data as List<*>).filterIsInstance<ClusterBean>().first().urls.first().h5Url, card().url)
        // the segmentation card: the word panel of the screen's words
        assertTrue(host.tap(host.context.getString(R.string.segments_action)))
        assertEquals(SegmentWordActivity::class.java.name, started().component?.className)
        assertTrue(card().data.toString(), (card().data as List<*>).containsAll(listOf("morning", "park")))
        // the translate card: the scanner's screen translation
        assertTrue(host.tap(host.context.getString(R.string.translate)))
        assertTrue(host.startedIntents.any { it.getStringExtra("extra_entrance_function") == "screen_translation" })
    }

    @Test
    fun segmentationCardOpensTheParagraphPanelWhereTheDirectServiceSortsParagraphs() {
        AppHost.setScreen(screenshot(listOf("The weather is nice today", "We walk to the park", "Call 13812345678")).path)
        val host = AppHost()
        shadowOf(host.context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.coloros.colordirectservice"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.coloros.colordirectservice"
                metaData = Bundle().apply { putBoolean("support_text_paragraph_nlp", true) }
            }
        })
        host.deliver(Intent().setClassName(host.context, "com.coloros.sylabex.SylaBexService"))
        assertTrue(host.tap(host.context.getString(R.string.segments_action)))
        assertEquals(ParticiplePanelActivity::class.java.name, host.startedIntents.last { it.hasExtra("paragraphItems") }.component?.className)
        // the phone number, a link of the text, is one word
        assertTrue(host.allTexts().toString(), host.allTexts().containsAll(listOf("weather", "park", "13812345678")))
        // its Translate hands the selection to the direct service
        assertTrue(host.tap(host.context.getString(R.string.bottom_sheet_select_all)))
        host.windows().firstNotNullOf { it.findViewById<View>(R.id.translate) }.performClick()
        host.settle()
        assertEquals("The weather is nice today We walk to the park Call 13812345678", host.startedIntents.last { it.hasExtra("intent_translate_data") }.getStringExtra("intent_translate_data"))
    }

    /** Over nine cards with no small card among them: the service cards are kept, nine at most. */
    @Test
    fun overNineCardsWithoutSmallCardsKeepTheServiceCards() {
        AppHost()
        val mode = SylaBexMainViewMode()
        val tools = listOf("ocr", "translation_translate").map { CardUiFactory.createCard(it) }
        // cards of no small or service type (an ad, a questionnaire)
        val cards = (tools + List(8) { CardUIInfo("other_$it", "Other $it") }).toMutableList()
        SylaBexMainViewModeQueryDataCallbackClosure1x1(mode).invoke(cards)
        assertEquals(tools, mode.cardUIInfos)
    }

    private fun screenshot(lines: List<String>): File {
        val bitmap = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = Color.BLACK; textSize = 56f; isAntiAlias = true }
        lines.forEachIndexed { i, line -> canvas.drawText(line, 60f, 200f + i * 180f, paint) }
        return File.createTempFile("screen", ".png").apply {
            deleteOnExit()
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
