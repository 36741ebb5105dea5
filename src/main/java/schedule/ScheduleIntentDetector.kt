/*
 * Detects schedule intents in input text through an NLP schedule client and adds them to the
 * output. detectAll and detectOnce both run process and then the base detector. They differ only
 * in whether every result group is added or the first group ends the run. process picks block or
 * compat results from the first supported type, then records cost and detector state. release
 * frees the schedule client held by the shared manager.
 */
package schedule

import android.content.Context
import app.detect.BaseDetector
import app.intent.IntentInput
import app.intent.IntentOutput
import app.util3.TagLog
import com.oplus.ointent.api.config.IntentType
import intent.rensalia.NlpClientManager

class ScheduleIntentDetector(context: Context) :
    BaseDetector(
        context = context, name = TAG
    ) {
    companion object {
        private const val TAG = "ScheduleIntentDetector"
    }

    private fun process(input: IntentInput, output: IntentOutput, isAll: Boolean) {
        if (checkSkip(input, output)) return

        if (checkDisable(input)) {
            TagLog.logWarn(TAG, "process skip [${IntentType.SCHEDULE}] for disable.")
            return
        }

        TagLog.logDebug(TAG, "process [intentId = ${input.intentId}] start.")

        // The start time is taken before the client is fetched, so any lazy client setup counts
        // toward the client part of the cost.
        val startTs = System.currentTimeMillis()
        val client = NlpClientManager.getInstanceLazy().getScheduleClient(context)
        // The first supported type decides between block results and compat group results
        val useBlock = supportList[0] == IntentType.SCHEDULE
        val intentType: IntentType
        val clientTs: Long

        if (useBlock) {
            intentType = IntentType.SCHEDULE
            // A null result returns straight away, with no detector state update, cost record or
            // end log.
            val result = client.schedule(input.text, true) ?: return
            clientTs = System.currentTimeMillis()
            result.resultList?.forEach {
                val list = mutableListOf<ScheduleEntry>()
                it.items.forEach { item -> list.add(ScheduleEntry.fromItem(item)) }

                val event = ScheduleIntent(list).buildScheduleData()
                output.addIntent(event, isAll)
                // In once mode the first group ends the method. This also skips the state update,
                // the cost record and the end log below, so only all mode reaches them.
                if (!isAll) {
                    return
                }
            }
        } else {
            // The false flag requests compat group results, which are converted through ScheduleSlot
            // and ScheduleCompatIntent using the original text.
            val result = client.schedule(input.text, false) ?: return
            clientTs = System.currentTimeMillis()
            intentType = IntentType.SCHEDULE_COMPAT
            result.entityList?.forEach {
                // Builds one slot per event, in the events' order.
                val blocks: Array<ScheduleSlot> = Array(it.events.size) { i ->
                    ScheduleSlot.fromItem(it.events[i])
                }

                val featureConfig = ScheduleCompatIntent(blocks.toMutableList())
                output.addIntent(featureConfig.parseSchedule(input.text), isAll)
                if (!isAll) {
                    return
                }
            }
        }

        val endTs = System.currentTimeMillis()
        output.updateDetectorState(name, 0)
        output.recordCost(intentType, endTs - startTs)
        // The cost is logged in two parts: the client call (clientTs - startTs) and the conversion
        // that follows it (endTs - clientTs).
        TagLog.logDebug(
            TAG,
            "process [intentId = ${input.intentId}] end. cost [${clientTs - startTs} + ${endTs - clientTs}]."
        )
    }

    override fun detectAll(input: IntentInput, output: IntentOutput) {
        process(input, output, true)
        super.detectAll(input, output)
    }

    override fun detectOnce(input: IntentInput, output: IntentOutput) {
        process(input, output, false)
        super.detectOnce(input, output)
    }

    /**
     * The client is fetched again on the next process call through getScheduleClient.
     */
    override fun release() {
        NlpClientManager.getInstanceLazy().releaseScheduleClient()
    }
}
