// Stand-in for the AI-unit SDK's named-entity input slot: the sentence and its language.
package slot

import com.oplus.aiunit.core.base.AiContext

class NerInput(aiContext: AiContext) : TextInputSlot(aiContext) {

    fun setParams(text: String, lang: Int) {
        setText(text)
        setParam("lang", lang)
    }
}
