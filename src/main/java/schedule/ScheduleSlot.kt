/*
 * Copies one temporal entity, including its character position in the input, and serializes it as
 * JSON; toString prints that JSON.
 */
package schedule

import app.nlp.TemporalEntity
import app.util3.TimeUtil
import org.json.JSONException
import org.json.JSONObject

class ScheduleSlot {
    /**
     * length and offset mark the slot's characters; ScheduleCompatIntent treats offset + length -
     * 1 as the inclusive end.
     */
    var length: Int = 0
    var offset: Int = 0
    var timex: String = ""
    var timeMills: Long = 0
    var type: String = ""
    var value: String = ""
    var valueOri: String = ""

    companion object {
        fun fromItem(item: TemporalEntity): ScheduleSlot {
            val result = ScheduleSlot()
            result.length = item.length
            result.offset = item.offset
            result.timex = item.timex
            // timeMills is computed once from timex here, and later changes to timex do not update
            // it.
            result.timeMills = TimeUtil.parseTimeToMillis(item.timex)
            result.type = item.type
            result.value = item.value
            result.valueOri = item.valueOri
            return result
        }
    }

    /**
     * valueOri is written under value_ori, and a JSONException yields null, which toString prints
     * as null.
     */
    fun toJsonObject(): JSONObject? {
        var result: JSONObject? = null
        try {
            result = JSONObject()
                .put("length", length)
                .put("offset", offset)
                .put("timex", timex)
                .putOpt("timeMills", timeMills)
                .put("type", type)
                .put("value", value)
                .put("value_ori", valueOri)
        } catch (e: JSONException) {
        }
        return result
    }

    override fun toString(): String {
        return toJsonObject()?.toString() ?: "null"
    }
}
