/*
 * Copies one named slot value from SlotValue and serializes it as JSON with name, source, optional
 * timex and value; toString prints that JSON.
 */
package schedule

import app.nlp.SlotValue
import org.json.JSONException
import org.json.JSONObject

class ScheduleEntry {
    var name: String = ""
    var source: String = ""
    var timex: String? = null
    var value: String = ""

    companion object {
        fun fromItem(item: SlotValue): ScheduleEntry {
            // Field-by-field copy with no conversion.
            val result = ScheduleEntry()
            result.name = item.name
            result.source = item.source
            result.timex = item.timex
            result.value = item.value
            return result
        }
    }

    /**
     * A null timex leaves its key out, and a JSONException yields null, which toString prints as
     * null.
     */
    fun toJsonObject(): JSONObject? {
        var result: JSONObject? = null
        try {
            result = JSONObject()
                .put("name", name)
                .put("source", source)
                .also { json ->
                    timex?.let {
                        json.put("timex", it)
                    }
                }
                .put("value", value)
        } catch (e: JSONException) {
        }
        return result
    }

    override fun toString(): String {
        return toJsonObject()?.toString() ?: "null"
    }
}
