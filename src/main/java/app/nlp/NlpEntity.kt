/*
 * Parses a JSON string into an NlpEntity holding a language tag and a confidence score.
 */
package app.nlp

import app.util2.Logger as LogUtil
import org.json.JSONObject

class NlpEntity {
    var confidence = 0.0
    var languageTag = ""

    companion object {
        fun fromJson(s: String?): NlpEntity? {
            // Null or empty input returns null without logging; malformed JSON or a missing key is
            // logged and also returns null.
            if (s.isNullOrEmpty()) {
                return null
            }
            return try {
                val jo = JSONObject(s)
                NlpEntity().apply {
                    languageTag = jo.getString("languageTag")
                    confidence = jo.getDouble("confidence")

                }
            } catch (e: Exception) {
                LogUtil.error("NlpEntity", "fromJson $s failed. " + e.message)
                null
            }
        }
    }
}
