/*
 * Carries one detected currency amount: its position and text plus the numeric value and the
 * currency's region, names and code. It converts to and from JSON.
 */
package com.oplus.ointent.regex.rate

import com.oplus.ointent.api.config.IntentType
import app.intent.TextIntent
import org.json.JSONObject
import app.util3.TagLog

class CurrencyRateIntent : TextIntent(IntentType.CURRENCY_RATE) {
    companion object {
        private const val TAG = "CurrencyRateIntent"

        @JvmStatic
        fun fromJson(jsonStr: String?): TextIntent? {
            // Null or empty input returns null without logging.
            if (jsonStr.isNullOrEmpty()) {
                return null
            }

            var result: CurrencyRateIntent? = null
            try {
                val jsonObject = JSONObject(jsonStr)
                result = CurrencyRateIntent()
                // startIndex, endIndex, text, value and code are required because the get calls
                // throw on a missing key, and the catch then returns null. Region and both names
                // fall back to empty strings.
                result.startIndex = jsonObject.getInt("startIndex")
                result.endIndex = jsonObject.getInt("endIndex")
                result.text = jsonObject.getString("text")
                result.value = jsonObject.getDouble("value")
                result.region = jsonObject.optString("region")
                result.nameCN = jsonObject.optString("nameCN")
                result.nameEN = jsonObject.optString("nameEN")
                result.code = jsonObject.getString("code")
            } catch (e: Exception) {
                TagLog.logError(TAG, "fromJson $jsonStr failed. ${e.message}")
                result = null
            }

            return result
        }
    }

    var value: Double = 0.0
    var region:String = ""
    var nameCN:String = ""
    var nameEN:String = ""
    var code:String = ""
    override fun toJson(): JSONObject {
        // The four string fields are never null, so putOpt always writes them alongside value.
        val jsonObject = super.toJson()
        jsonObject.put("value", value)
        jsonObject.putOpt("region", region)
        jsonObject.putOpt("nameCN", nameCN)
        jsonObject.putOpt("nameEN", nameEN)
        jsonObject.putOpt("code", code)
        return jsonObject
    }
}
