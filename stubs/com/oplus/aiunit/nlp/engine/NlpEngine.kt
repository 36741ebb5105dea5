// Stand-in for the AI-unit NLP service (the on-device NLP models of the AI-unit service app): it
// serves the named-entity, schedule, address and language units from the given text with the
// rules in this package, answering in JSON as the NLP output slots read it.
package com.oplus.aiunit.nlp.engine

import com.oplus.aiunit.core.base.BaseSlot
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.InputSlot
import com.oplus.aiunit.core.base.OutputSlot
import com.oplus.aiunit.core.common.ErrorCode
import com.oplus.aiunit.core.service.UnitEngine
import org.json.JSONArray
import org.json.JSONObject

class NlpEngine : UnitEngine {

    override val unitNames: Collection<String> = listOf(NER, SCHEDULE, ADDRESS, LANGUAGE)

    override fun process(detector: FrameDetector<*, *>, input: InputSlot, output: OutputSlot): ErrorCode {
        val text = input.getParamStr("text") ?: return ErrorCode.kErrorProtocol
        val answer: Any = when (detector.name) {
            NER -> JSONArray(NerRules.find(text).map { entity(it.text, it.type, it.start, it.end) })
            ADDRESS -> JSONArray(AddressRules.find(text).map { entity(it.text, "address", it.start, it.end) })
            SCHEDULE -> ScheduleRules.find(
                text,
                input.getParam("time_sensitive") as? Boolean ?: false,
                input.getParam("count") as? Int ?: Int.MAX_VALUE
            )
            LANGUAGE -> LanguageRules.find(text, input.getParamStr("language_enhance_filter") != "false")
            else -> return ErrorCode.kErrorUnitNotAvailable
        }
        output.setParam(BaseSlot.KEY_RESULT, answer.toString())
        return ErrorCode.kErrorNone
    }

    private fun entity(text: String, type: String, start: Int, end: Int): JSONObject {
        return JSONObject().put("text", text).put("type", type).put("start", start).put("end", end)
    }

    companion object {
        const val NER = "ner_text_intent"
        const val SCHEDULE = "nlp_schedule"
        const val ADDRESS = "nlp_address"
        const val LANGUAGE = "nlp_language_id"
    }
}
