/*
 * Email intent carrying the normalized address, which is added as "value" to the JSON built by the
 * base intent.
 */
package app.email

import app.intent.TextIntent
import com.oplus.ointent.api.config.IntentType
import org.json.JSONObject

class EmailIntent : TextIntent(IntentType.EMAIL) {

    var value: String = ""

    override fun toJson(): JSONObject {
        val json = super.toJson()
        json.putOpt("value", value)
        return json
    }
}
