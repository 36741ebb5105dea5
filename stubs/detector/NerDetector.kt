// Stand-in for the AI-unit SDK's NLP detector of the named-entity unit (named by the client, e.g.
// "ner_text_intent"): its requests are served by the NLP engine of the AI-unit stand-in
// (com.oplus.aiunit.nlp.engine.NlpEngine).
package detector

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import slot.NerInput
import slot.NerOutput

class NerDetector(context: Context, name: String) : FrameDetector<NerInput, NerOutput>(context, name) {

    override fun createInputSlot(): NerInput = NerInput(this)

    override fun createOutputSlot(): NerOutput = NerOutput(this)
}
