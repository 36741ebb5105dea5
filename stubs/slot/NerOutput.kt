// Stand-in for the AI-unit SDK's named-entity output slot: the unit's JSON answer as entities.
package slot

import app.nlp.AddressMatch
import com.oplus.aiunit.core.base.AiContext
import com.oplus.aiunit.core.base.OutputSlot
import org.json.JSONArray

open class NerOutput(aiContext: AiContext) : OutputSlot(aiContext) {

    override fun getResult(): List<AddressMatch> {
        val array = JSONArray(rawValue() ?: return emptyList())
        return (0 until array.length()).map { i ->
            val json = array.getJSONObject(i)
            AddressMatch().apply {
                text = json.optString("text")
                type = json.optString("type")
                start = json.optInt("start")
                end = json.optInt("end")
            }
        }
    }
}
