package intent

import app.intent.IntentInput
import app.intent.IntentOutput
import app.intent.TextIntent
import app.token.TokenIntent
import app.unit.UnitDetector
import app.unit.UnitResult
import com.oplus.ointent.api.config.IntentType
import com.oplus.ointent.detect.scene.IntentScene
import com.oplus.ointent.regex.rate.CurrencyRateDetector
import com.oplus.ointent.regex.rate.CurrencyRateIntent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DetectorRulesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun text(type: IntentType, start: Int, end: Int) =
        TextIntent(type).also { it.startIndex = start; it.endIndex = end }

    private fun token(platform: Int, start: Int, end: Int) = TokenIntent().also {
        it.startIndex = start; it.endIndex = end; it.setLinkStart(start); it.setLinkEnd(end); it.platformType = platform
    }

    @Test
    fun overlappingIntentsAreSettled() {
        val output = IntentOutput("1")
        output.addIntent(text(IntentType.EMAIL, 0, 12), true)
        output.addIntent(text(IntentType.WEB_URL, 5, 12), true) // inside the e-mail address
        output.addIntent(text(IntentType.PHONE, 20, 30), true)
        output.addIntent(text(IntentType.PHONE, 20, 30), false) // no de-duplication asked
        assertEquals(listOf(IntentType.EMAIL, IntentType.PHONE, IntentType.PHONE), output.intents.map { it.intentType })

        output.addIntent(text(IntentType.BANK_NUM, 18, 36), true, true) // replaces what it overlaps
        assertEquals(listOf(IntentType.EMAIL, IntentType.BANK_NUM), output.intents.map { it.intentType })

        val tokens = IntentOutput("2")
        tokens.addIntent(token(2, 0, 20), true)
        tokens.addIntent(token(2, 3, 10), true) // same platform: both stay
        assertEquals(2, tokens.intents.size)
    }

    @Test
    fun unitsNeedADigitAndFreeEdges() {
        val detector = UnitDetector(context)
        detector.setSupports(listOf(IntentType.UNIT_LENGTH, IntentType.UNIT_WEIGHT))
        val output = IntentOutput("1")
        detector.detectAll(IntentInput("1", "跑了3.5公里，买了2kg苹果，型号x5kg"), output)
        val units = output.intents.map { it as UnitResult }
        assertEquals(listOf("3.5公里", "2kg"), units.map { it.text })
        assertEquals(3.5, units[0].value, 0.0)
        assertEquals("km", units[0].calSymbol)
        assertTrue(units[0].inMap)
        assertEquals(IntentType.UNIT_WEIGHT, units[1].intentType)
    }

    @Test
    fun currencyNeedsItsChineseNameInChina() {
        val detector = CurrencyRateDetector(context)
        detector.setSupports(listOf(IntentType.CURRENCY_RATE))
        fun detect(text: String) = IntentOutput("1").also { detector.detectAll(IntentInput("1", text), it) }
            .intents.map { it as CurrencyRateIntent }

        Locale.setDefault(Locale.US)
        val usd = detect("price: $1,200.5")
        assertEquals(listOf("USD"), usd.map { it.code })
        assertEquals(1200.5, usd[0].value, 0.0)
        assertTrue(detect("A100美元").isEmpty()) // a letter before the amount

        Locale.setDefault(Locale.CHINA)
        assertTrue(detect("price: $1,200.5").isEmpty())
        assertEquals(30000.0, detect("一共3万美元").single().value, 0.0)
    }

    @Test
    fun aTokenFillingTheTextGivesWayToTwoOtherIntents() {
        fun types(text: String) = IntentRecognizer.detect(context, IntentScene.DEFAULT, text, null).map { it.intentType }
        assertEquals(listOf(IntentType.TOKEN), types("￥AbCdEfGh12￥"))
        // the token hides the rest of its chain; detected again without tokens, two intents win
        assertEquals(listOf(IntentType.EMAIL, IntentType.WEB_URL), types("1.23 abc:/a@b.com,https://x.com"))
        IntentRecognizer.shutdown()
    }
}
