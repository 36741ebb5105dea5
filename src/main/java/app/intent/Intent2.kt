package app.intent

import com.oplus.ointent.api.config.IntentType
import org.json.JSONObject

/**
 * One recognised intent of a text: its content kind and its intent type. Subclasses add their
 * fields on top of this JSON.
 */
open class Intent2(val category: ContentType, val intentType: IntentType) {

    open fun toJson(): JSONObject {
        return JSONObject()
            .put("category", category.name)
            .put("intentType", intentType.name)
    }
}
