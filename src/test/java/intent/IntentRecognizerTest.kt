package intent

import com.oplus.ointent.api.config.IntentType
import com.oplus.ointent.detect.scene.IntentScene
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IntentRecognizerTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun shutdown() = IntentRecognizer.shutdown()

    private fun types(scene: IntentScene, text: String) =
        IntentRecognizer.detect(context, scene, text, null).map { it.intentType }.toSet()

    @Test
    fun textYieldsItsIntents() {
        val screen = types(IntentScene.SCREEN_OCR, "明天下午3点在上海市徐汇区漕溪北路88号取快递SF1234567890123，" +
                "电话13812345678，邮箱 zhang.san@example.com，网址 https://www.example.com/page，运费100美元")
        assertEquals(setOf(IntentType.SCHEDULE_COMPAT, IntentType.ADDRESS, IntentType.EXPRESS_NUM, IntentType.PHONE,
            IntentType.EMAIL, IntentType.WEB_URL, IntentType.CURRENCY_RATE), screen)
        assertTrue(IntentType.UNIT_LENGTH in types(IntentScene.DEFAULT, "全程3.5公里"))
        IntentScene.values().forEach { assertTrue(types(it, "").isEmpty()) }
    }
}
