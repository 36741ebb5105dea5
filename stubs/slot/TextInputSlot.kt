// Stand-in for the AI-unit SDK's NLP text input slot: the text (and options) handed to an NLP unit.
package slot

import com.oplus.aiunit.core.base.AiContext
import com.oplus.aiunit.core.base.InputSlot

open class TextInputSlot(aiContext: AiContext) : InputSlot(aiContext) {

    fun setText(text: String) {
        setParam(KEY_TEXT, text)
    }

    companion object {
        const val KEY_TEXT = "text"
    }
}
