package app.lanid

import app.intent.ContentType
import app.intent.Intent2
import com.oplus.ointent.api.config.IntentType
import org.json.JSONObject

/**
 * The text is in another language than the device's: languageTag is the language it is in.
 */
class TranslateIntent(val languageTag: String, val confidence: Double) :
    Intent2(ContentType.TEXT, IntentType.TRANSLATE) {

    override fun toJson(): JSONObject {
        return super.toJson().put("languageTag", languageTag).put("confidence", confidence)
    }
}
