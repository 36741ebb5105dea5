// Stand-in for the AI-unit SDK's language-identification output slot: the unit's JSON answer as
// languages, the likeliest first.
package slot

import app.nlp.NlpEntity
import com.oplus.aiunit.core.base.AiContext
import com.oplus.aiunit.core.base.OutputSlot
import org.json.JSONArray

class LanguageOutputSlot(aiContext: AiContext) : OutputSlot(aiContext) {

    fun getResults(): List<NlpEntity> {
        val array = JSONArray(rawValue() ?: return emptyList())
        return (0 until array.length()).mapNotNull { NlpEntity.fromJson(array.getJSONObject(it).toString()) }
    }
}
