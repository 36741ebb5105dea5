package deeplink

import android.content.Context
import app.intent.TextIntent
import com.oplus.ointent.api.config.IntentType
import com.oplus.ointent.detect.scene.IntentScene
import com.oplus.supertext.core.data.LinkType
import com.oplus.supertext.core.data.SuperLinkBean
import com.oplus.supertext.core.view.supertext.SuperTextConfig
import intent.IntentRecognizer

/** Finds the links of a screen text by the text intents recognised in it, keeping the link types [superTextConfig] has. */
class RensaLiaSceneProcessor(private val superTextConfig: SuperTextConfig) {

    fun recognizeLinks(text: String, context: Context): List<SuperLinkBean> {
        return IntentRecognizer.detect(context, IntentScene.SCREEN_OCR, text, null)
            .filterIsInstance<TextIntent>()
            .mapNotNull { intent ->
                val type = linkTypeOf(intent.intentType)
                if (type == LinkType.None || !superTextConfig.containsLinkType(type)) return@mapNotNull null
                SuperLinkBean().apply {
                    start = intent.startIndex
                    end = intent.endIndex
                    linkType = type
                    this.text = intent.text
                }
            }
    }

    private fun linkTypeOf(type: IntentType): LinkType = when (type) {
        IntentType.PHONE -> LinkType.Phone
        IntentType.EMAIL -> LinkType.Email
        IntentType.WEB_URL -> LinkType.Web
        IntentType.ADDRESS -> LinkType.Address
        IntentType.TOKEN -> LinkType.Token
        IntentType.BOOK -> LinkType.Book
        IntentType.SCHEDULE, IntentType.SCHEDULE_COMPAT -> LinkType.Schedule
        IntentType.EXPRESS_NUM -> LinkType.Express
        IntentType.FIGHT_NUM, IntentType.TRAIN_NUM -> LinkType.Traffic
        IntentType.UNIT_LENGTH, IntentType.UNIT_AREA, IntentType.UNIT_VOLUME, IntentType.UNIT_WEIGHT,
        IntentType.UNIT_TEMPERATURE, IntentType.UNIT_POWER, IntentType.UNIT_SPEED, IntentType.UNIT_PRESSURE -> LinkType.Unit
        else -> LinkType.None
    }
}
