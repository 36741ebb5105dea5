/*
 * Converts a slot's name, source, optional timex and value between fields and a JSONObject, using
 * the same keys in both directions.
 */
package app.nlp

import org.json.JSONException
import org.json.JSONObject

class SlotValue {
    var name = ""

    var source = ""
    var timex: String? = null
    var value = ""

    companion object {
        fun fromJson(obj: JSONObject?): SlotValue? {
            if (obj == null) {
                return null
            }
            try {
                return SlotValue().apply {
                    name = obj.getString("name")
                    source = obj.getString("source")
                    // Only timex may be missing: its absence leaves it null, while a missing name,
                    // source or value makes fromJson return null.
                    timex = try {
                        obj.getString("timex")
                    } catch (e: JSONException) {
                        null
                    }
                    value = obj.getString("value")
                }
            } catch (e: JSONException) {
                return null
            }
        }
    }

    override fun toString(): String {
        // Prints the literal "null" when toJson fails.
        return toJson()?.toString() ?: "null"
    }

    fun toJson(): JSONObject? {
        try {
            val json = JSONObject()
                .put("name", name)
                .put("source", source)
            // A null timex is left out of the JSON, so a toJson then fromJson round trip keeps it
            // null.
            if (timex != null) {
                json.put("timex", timex)
            }
            json.put("value", value)
            return json
        } catch (e: JSONException) {
            return null
        }
    }
}
