/*
 * Converts a temporal span between fields and a JSONObject: its offset and length, timex, type,
 * value and the value_ori form. fromJson and toJson use the same keys.
 */
package app.nlp

import org.json.JSONException
import org.json.JSONObject

class TemporalEntity {
    var length = 0
    var offset = 0
    var timex = ""
    var type = ""
    var value = ""
    var valueOri = ""

    companion object {
        fun fromJson(obj: JSONObject?): TemporalEntity? {
            if (obj == null) {
                return null
            }
            try {
                return TemporalEntity().apply {
                    // Any other missing or mistyped key aborts the whole parse, so fromJson
                    // returns null instead of a partly filled object.
                    length = obj.getInt("length")
                    offset = obj.getInt("offset")
                    timex = obj.getString("timex")
                    type = obj.getString("type")
                    value = obj.getString("value")
                    // value_ori is optional; when it is missing, valueOri copies value, which is
                    // read just before it.
                    valueOri = try {
                        obj.getString("value_ori")
                    } catch (e: JSONException) {
                        value
                    }
                }
            } catch (e: JSONException) {
                return null
            }
        }
    }

    override fun toString(): String {
        return toJson()?.toString() ?: "null"
    }

    fun toJson(): JSONObject? {
        try {
            // value_ori is always written, so a round trip turns an absent value_ori into a copy
            // of value.
            return JSONObject().put("length", length)
                .put("offset", offset)
                .put("timex", timex)
                .put("type", type)
                .put("value", value)
                .put("value_ori", valueOri)
        } catch (e: JSONException) {
            return null
        }
    }
}
