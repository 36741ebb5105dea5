// Stand-in for the AI-unit SDK's NLP detector of the address-extraction unit "nlp_address": its requests are served by the NLP
// engine of the AI-unit stand-in (com.oplus.aiunit.nlp.engine.NlpEngine).
package detector

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import slot.TextInputSlot
import slot.AddressOutputSlot

class AddressExtractDetector(context: Context) : FrameDetector<TextInputSlot, AddressOutputSlot>(context, "nlp_address") {

    override fun createInputSlot(): TextInputSlot = TextInputSlot(this)

    override fun createOutputSlot(): AddressOutputSlot = AddressOutputSlot(this)
}
