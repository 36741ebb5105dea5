/*
 * Holds an address match as a text intent, and adds specType to the parent's JSON so that even an
 * empty type is written out.
 */
package intent.address

import com.oplus.ointent.api.config.IntentType
import app.intent.TextIntent
import org.json.JSONObject

/**
 * 地址Intent
 */
class AddressIntent : TextIntent(IntentType.ADDRESS) {

    var specType: String = ""

    override fun toJson(): JSONObject {
        return super.toJson().apply {
            putOpt("specType", specType)
        }
    }
}
