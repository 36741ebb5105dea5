/*
 * Carries a NER match whose type string has no dedicated IntentType and writes that string into
 * its JSON as "specType".
 */
package app.intent2

import app.intent.TextIntent
import com.oplus.ointent.api.config.IntentType
import org.json.JSONObject

class SpecTypeIntent : TextIntent(IntentType.NER) {
    var specType: String = ""

    /**
     * specType is non-null, so putOpt always writes the key, even when its value is empty.
     */
    override fun toJson(): JSONObject {
        return super.toJson().let {
            it.putOpt("specType", specType)
            it
        }
    }
}
