// Stand-in for the AI-unit SDK's NLP detector of the schedule-extraction unit "nlp_schedule": its requests are served by the NLP
// engine of the AI-unit stand-in (com.oplus.aiunit.nlp.engine.NlpEngine).
package detector

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import slot.ScheduleInput
import slot.ScheduleOutput

class ScheduleDetector(context: Context) : FrameDetector<ScheduleInput, ScheduleOutput>(context, "nlp_schedule") {

    override fun createInputSlot(): ScheduleInput = ScheduleInput(this)

    override fun createOutputSlot(): ScheduleOutput = ScheduleOutput(this)
}
