/*
 * Finds addresses in the input text through the shared NLP unit client and turns each usable match
 * into an AddressIntent on the output. detectAll and detectOnce run the same process step,
 * differing only in whether it stops after the first intent, and then defer to the base detector.
 * release frees that shared client.
 */
package intent.address

import android.content.Context
import com.oplus.ointent.api.config.IntentType
import app.detect.BaseDetector
import app.intent.IntentInput
import app.intent.IntentOutput
import app.util3.TagLog
import intent.rensalia.NlpClientManager

/**
 * 地址Intent识别器
 */
internal class AddressIntentDetector(context: Context) : BaseDetector(context, DETECTOR_NAME) {

    /**
     * Returns early, without updating detector state or recording cost, when the base check skips,
     * when ADDRESS is disabled, when the client returns null, or after the first intent in once
     * mode.
     */
    private fun process(input: IntentInput, output: IntentOutput, detectAll: Boolean) {
        if (checkSkip(input, output)) {
            return
        }
        if (input.config.disabledTypes?.contains(IntentType.ADDRESS) == true) {
            TagLog.logWarn(DETECTOR_NAME, "process skip [${IntentType.ADDRESS}] for disable.")
            return
        }
        TagLog.logDebug(DETECTOR_NAME, "process [intentId = ${input.intentId}] start.")
        val processStart = System.currentTimeMillis()
        val addressMatches = NlpClientManager.getInstanceLazy().getUnitClient(context).extractAddresses(input.text)
        if (addressMatches == null) {
            return
        }
        // Marks the end of the NLP call, so the debug log can split the cost into extraction time
        // and intent-building time.
        val nlpCost = System.currentTimeMillis()
        addressMatches.forEach { match ->
            // 跳过非法的Match数据
            if (match.text.isNullOrEmpty() || match.type.isNullOrEmpty()) {
                return@forEach
            }
            val addressIntent = AddressIntent().apply {
                startIndex = match.start
                // endIndex is one less than match.end, so a match with start 3 and end 7 gives
                // startIndex 3 and endIndex 6.
                endIndex = match.end - 1
                text = match.text ?: ""
                specType = match.type ?: ""
            }
            output.addIntent(addressIntent, detectAll)
            // This is a non-local return from process, so in once mode the state update and cost
            // recording below are skipped.
            if (!detectAll) {
                return
            }
        }
        val processEnd = System.currentTimeMillis()
        output.updateDetectorState(name, 0)
        output.recordCost(IntentType.ADDRESS, processEnd - processStart)
        // For example, a start of 100, an NLP end of 130 and a process end of 135 log [30 + 5].
        val costDetail = "[${nlpCost - processStart} + ${processEnd - nlpCost}]"
        TagLog.logDebug(DETECTOR_NAME, "process [intentId = ${input.intentId}] end. cost $costDetail.")
    }

    override fun detectAll(input: IntentInput, output: IntentOutput) {
        process(input, output, true)
        super.detectAll(input, output)
    }

    override fun detectOnce(input: IntentInput, output: IntentOutput) {
        process(input, output, false)
        super.detectOnce(input, output)
    }

    override fun release() {
        NlpClientManager.getInstanceLazy().releaseUnitClient()
    }

    companion object {
        private const val DETECTOR_NAME = "AddressIntentDetector"
    }

}
