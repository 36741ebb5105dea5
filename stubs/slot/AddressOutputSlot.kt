// Stand-in for the AI-unit SDK's address-extraction output slot: the unit's JSON answer as
// addresses.
package slot

import app.nlp.AddressMatch
import com.oplus.aiunit.core.base.AiContext

class AddressOutputSlot(aiContext: AiContext) : NerOutput(aiContext) {

    fun getResults(): List<AddressMatch> = getResult()
}
