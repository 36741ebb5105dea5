/*
 * Phone intent carrying a normalized value and a number type, convertible to and from JSON; toJson
 * extends the base object with these two fields and fromJson reads them back along with the
 * offsets and text.
 */
package com.oplus.ointent.regex.tel

import com.oplus.ointent.api.config.IntentType
import app.util3.TagLog
import app.intent.TextIntent
import org.json.JSONObject

class TelPhoneIntent : TextIntent(IntentType.PHONE) {

    companion object {
        private const val TAG = "TelPhoneIntent"

        /**
         * Returns null for null or empty input or when any required key is missing or malformed;
         * specType alone is optional and becomes empty when absent.
         */
        @JvmStatic
        fun fromJson(jsonStr: String?): TelPhoneIntent? {
            if (jsonStr.isNullOrEmpty()) {
                return null
            }
            var telPhoneIntent: TelPhoneIntent? = null
            try {
                val jsonObj = JSONObject(jsonStr)
                telPhoneIntent = TelPhoneIntent().apply {
                    startIndex = jsonObj.getInt("startIndex")
                    endIndex = jsonObj.getInt("endIndex")
                    text = jsonObj.getString("text")
                    value = jsonObj.getString("value")
                    specType = jsonObj.optString("specType")
                }
            } catch (e: Exception) {
                TagLog.logError(TAG, "fromJson $jsonStr failed. ${e.message}")
            }
            return telPhoneIntent
        }
    }

    /**
     * Set by the detector from the matched text; specType holds a libphonenumber type name or a
     * configured entity name.
     */
    var value = ""
    var specType = ""

    override fun toJson(): JSONObject {
        val jsonObj = super.toJson()
        jsonObj.putOpt("value", value)
        jsonObj.putOpt("specType", specType)
        return jsonObj
    }
}
