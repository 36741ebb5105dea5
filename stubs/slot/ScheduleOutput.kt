// Stand-in for the AI-unit SDK's schedule output slot: the unit's JSON answer as a ScheduleResult.
package slot

import app.nlp.Entity
import app.nlp.ResultItem
import app.nlp.ScheduleResult
import app.nlp.SlotValue
import app.nlp.TemporalEntity
import com.oplus.aiunit.core.base.AiContext
import com.oplus.aiunit.core.base.OutputSlot
import org.json.JSONArray
import org.json.JSONObject

class ScheduleOutput(aiContext: AiContext) : OutputSlot(aiContext) {

    override fun getResult(): ScheduleResult {
        val json = JSONObject(rawValue() ?: return ScheduleResult())
        return ScheduleResult().apply {
            query = json.optString("query")
            resultList = list(json.optJSONArray("resultList")) { item ->
                ResultItem().apply { items = list(item.optJSONArray("items")) { SlotValue.fromJson(it) } }
            }
            entityList = list(json.optJSONArray("entityList")) { group ->
                Entity().apply { events = list(group.optJSONArray("events")) { TemporalEntity.fromJson(it) } }
            }
        }
    }

    private fun <T> list(array: JSONArray?, map: (JSONObject) -> T?): List<T> {
        return (0 until (array?.length() ?: 0)).mapNotNull { map(array!!.getJSONObject(it)) }
    }
}
