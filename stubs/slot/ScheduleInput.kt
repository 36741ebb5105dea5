// Stand-in for the AI-unit SDK's schedule input slot: the sentence, whether only a time of day
// makes a schedule, and how many schedules to return.
package slot

import com.oplus.aiunit.core.base.AiContext

class ScheduleInput(aiContext: AiContext) : TextInputSlot(aiContext) {

    fun setParams(text: String, timeSensitive: Boolean, count: Int) {
        setText(text)
        setParam(KEY_TIME_SENSITIVE, timeSensitive)
        setParam(KEY_COUNT, count)
    }

    companion object {
        const val KEY_TIME_SENSITIVE = "time_sensitive"
        const val KEY_COUNT = "count"
    }
}
