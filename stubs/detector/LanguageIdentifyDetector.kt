// Stand-in for the AI-unit SDK's NLP detector of the language-identification unit "nlp_language_id": its requests are served by the NLP
// engine of the AI-unit stand-in (com.oplus.aiunit.nlp.engine.NlpEngine).
package detector

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import slot.TextInputSlot
import slot.LanguageOutputSlot

class LanguageIdentifyDetector(context: Context) : FrameDetector<TextInputSlot, LanguageOutputSlot>(context, "nlp_language_id") {

    override fun createInputSlot(): TextInputSlot = TextInputSlot(this)

    override fun createOutputSlot(): LanguageOutputSlot = LanguageOutputSlot(this)
}
