/*
 * Clipboard detector over nine fixed types that stops recognition early once the result is judged
 * sufficient. prepare replaces the default filter with isSatisfied. detect always takes the
 * parallel path. detectOptimized merges chain results only until isSatisfied holds or the input
 * limit is reached. After that, SCHEDULE results are removed when they are mixed with train,
 * flight, address or phone matches.
 */
package app.detector2

import android.content.Context
import app.detect.DetectFilter
import app.detect.RecognizeConfig
import app.intent.IntentInput
import app.intent.IntentOutput
import app.util3.TagLog
import com.oplus.ointent.api.config.IntentType
import com.oplus.ointent.regex.tel.TelPhoneIntent
import java.util.concurrent.Future

class ClipboardDetector(context: Context) : AbstractDetector(context, "CLIPBOARD",
    DEFAULT_TYPES
) {
    /**
     * True when there are two or more intents, none of train, flight, address or phone type, and
     * isPhone12306 is false.
     */
    private fun isMultiNonPhoneMatch(output: IntentOutput): Boolean {
        return output.intents?.takeIf { it.size > 1 }?.let { !output.containsAny(
            arrayOf(IntentType.TRAIN_NUM, IntentType.FIGHT_NUM, IntentType.ADDRESS, IntentType.PHONE)) &&
            !isPhone12306(output) }?:  false
    }

    /**
     * Example: a schedule plus a train number with no phone intents gives true, because
     * isPhone12306 returns true when there are no phones.
     */
    private fun isScheduleCombo(output: IntentOutput): Boolean {
        return output.intents?.takeIf { it.size > 1 }?.let { output.containsAny(arrayOf(IntentType.TRAIN_NUM, IntentType.FIGHT_NUM, IntentType.ADDRESS, IntentType.SCHEDULE, IntentType.PHONE))
            && isPhone12306(output) && output.contains(IntentType.SCHEDULE) } ?: false
    }

    private fun isSatisfied(output: IntentOutput): Boolean {
        return (output.isComplete || isMultiNonPhoneMatch(output) || isScheduleCombo(output))
    }

    /**
     * True when there is no phone intent, or exactly one that is a TelPhoneIntent with the value
     * 12306. Any other set of phones gives false.
     */
    private fun isPhone12306(output: IntentOutput): Boolean {
        return output.getIntents(IntentType.PHONE)?.takeIf { it.isNotEmpty() }?.let { true == (it.size == 1 && "12306" == (it[0] as? TelPhoneIntent)?.value)
        } ?: true
    }

    override fun detect(input: IntentInput, output: IntentOutput) {
        input.config.optimize = true
        if (input.config.optimize) {
            this.detectOptimized(input, output)
        } else {
            fallbackDetector?.detectAll(input, output)
        }
        // 过滤动态和行程链接混合内容
        if (isScheduleCombo(output)) {
            output.clearIf { it == IntentType.SCHEDULE }
        }
    }

    override fun prepare(text: String, options: RecognizeConfig): Pair<IntentInput, IntentOutput> {
        var pair = super.prepare(text, options)
        pair.first.config.useDefaultFilter = false
        // The filter ignores its input and detector name and reports only isSatisfied on the
        // output.
        pair.first.filter = DetectFilter {
                input: IntentInput, output: IntentOutput, detectName: String -> isSatisfied(output)
            }
        return pair
    }

    override val detectorTypes: Array<Array<IntentType>>
        get() {
            // Five chains run in parallel, and NER shares one chain with the flight, train,
            // express and address numbers.
            return arrayOf(arrayOf(IntentType.TOKEN),
                arrayOf(IntentType.CURRENCY_RATE),
                arrayOf(IntentType.TRANSLATE),
                arrayOf(IntentType.NER, IntentType.FIGHT_NUM, IntentType.TRAIN_NUM, IntentType.EXPRESS_NUM, IntentType.ADDRESS),
                arrayOf(IntentType.SCHEDULE)
            )
        }

    override fun detectOptimized(input: IntentInput, output: IntentOutput) {
        TagLog.logDebug(name, "optimizeDetect")
        val detectors = getDetectors(detectorTypes)
        val workExecutor = SceneManager.instance.getWorkExecutor()
        val tasks = ArrayList<Future<IntentOutput>>()
        detectors.forEach { detector ->
            val detectOutput = createOutput(input)
            tasks += workExecutor.submit<IntentOutput> {
                detector.detectAll(input, detectOutput)
                detectOutput
            }
        }
        // Both conditions are checked before each get. Merging stops at the first satisfied or
        // limit-reached state, and later futures are never awaited.
        tasks.asSequence()
            .takeWhile { !isSatisfied(output) }
            .takeWhile { !output.isLimitReached(input.limit) }
            .forEach { it.get().let(output::merge) }
    }

    companion object {
        /**
         * Passed to the secondary constructor, so the types and the fallback chain cover exactly
         * these nine.
         */
        private val DEFAULT_TYPES = arrayOf(
            IntentType.TOKEN,
            IntentType.CURRENCY_RATE,
            IntentType.TRANSLATE,
            IntentType.NER,
            IntentType.FIGHT_NUM,
            IntentType.TRAIN_NUM,
            IntentType.EXPRESS_NUM,
            IntentType.ADDRESS,
            IntentType.SCHEDULE
        )
    }
}
