/*
 * Detects typed spans in input text with the NER client and adds them to the output as intents.
 * Each recognized match is turned into a TextIntent by its type string, then dropped if its type
 * is unsupported, disabled by the input config, or fails a digit-gap test for flight and train
 * numbers. detectAll keeps every surviving match; detectOnce stops after the first one added. Both
 * run this detection before the base class's own detection.
 */
package app.intent2

import android.content.Context
import app.detect.BaseDetector
import app.intent.IntentInput
import app.intent.IntentOutput
import app.intent.TextIntent
import app.nlp.AddressMatch
import app.util3.TagLog
import com.oplus.ointent.api.config.IntentType
import com.oplus.ointent.regex.tel.TelPhoneIntent
import intent.rensalia.NlpClientManager

class NerIntentDetector(context: Context) : BaseDetector(context, TAG) {
    /**
     * Returns true only for flight and train numbers whose nearest non-whitespace character on
     * each side is a digit or the string edge. For "12 G123 45" both scans reach a digit after
     * spaces, so it returns true and the caller drops the match; in "车次 G123" the left scan meets
     * a non-digit and returns false. All other types return false.
     */
    private fun isDigitGapValid(input: IntentInput, e: TextIntent): Boolean {
        if (e.intentType == IntentType.FIGHT_NUM || e.intentType == IntentType.TRAIN_NUM) {
            val str = input.text
            var i = e.startIndex - 1
            // endIndex is inclusive, so endIndex + 1 is the first character after the match.
            var j = e.endIndex + 1
            while (i >= 0) {
                if (!str[i].isDigit() && !Regex("\\s").matches(str[i].toString() + "")) {
                    return false
                }
                if (str[i].isDigit()) {
                    break
                }
                i--
            }
            while (j < str.length) {
                if (!str[j].isDigit() && !Regex("\\s").matches(str[j].toString() + "")) {
                    return false
                }
                if (str[j].isDigit()) {
                    break
                }
                j++
            }
            return true
        }
        return false
    }

    private fun getDefaultIntent(intentType: IntentType, match: AddressMatch): TextIntent {
        return TextIntent(intentType).also {
            it.startIndex = match.start
            // The match end is exclusive and endIndex is inclusive: start 3 and end 8 give
            // endIndex 7.
            it.endIndex = match.end - 1
            it.text = match.text ?: ""
        }
    }

    private fun process(input: IntentInput, output: IntentOutput, isAll: Boolean) {
        if (checkSkip(input, output)) {
            return
        }
        if (checkDisable(input)) {
            TagLog.logWarn(TAG, "process skip [${IntentType.NER}] for disable.")
            return
        }
        val intentId = input.intentId
        TagLog.logDebug(TAG, "process [intentId = $intentId] start.")
        val start = System.currentTimeMillis()
        val nerClient = NlpClientManager.getInstanceLazy().getNerClient(context)
        // A null response ends processing without marking the detector done or recording a cost.
        val responseList = nerClient.recognize(input.text, 2)
            ?: return
        val ocrNlp = System.currentTimeMillis()

        responseList.forEach { match ->
            val text = match.text
            if (text.isNullOrEmpty()) {
                return@forEach // 提前处理空文本情况
            }

            val intentType = match.type
            if (intentType.isNullOrEmpty()) {
                return@forEach // 提前处理无效类型
            }

            val e = when (intentType) {
                "address", "autoAddress" -> return@forEach
                "intentAddress" -> getDefaultIntent(IntentType.ADDRESS, match)
                "idCardNum" -> getDefaultIntent(IntentType.ID_NUM, match)
                "bankCardId" -> getDefaultIntent(IntentType.BANK_NUM, match)
                "email" -> getDefaultIntent(IntentType.EMAIL, match)
                "phone" -> TelPhoneIntent().also {
                    it.startIndex = match.start
                    it.endIndex = match.end - 1
                    it.text = match.text ?: ""
                    it.value = match.text ?: ""
                    it.specType = "MOBILE"
                }
                "expressNumber" -> getDefaultIntent(IntentType.EXPRESS_NUM, match)
                "trainNumber" -> getDefaultIntent(IntentType.TRAIN_NUM, match)
                "flightNumber" -> getDefaultIntent(IntentType.FIGHT_NUM, match)
                else -> SpecTypeIntent().also {
                    it.startIndex = match.start
                    it.endIndex = match.end - 1
                    it.text = match.text ?: ""
                    it.specType = intentType
                }
            }

            // supportList and input.config.disabledTypes are compared by IntentType, so every
            // SpecTypeIntent is filtered as NER.
            if (!supportList.contains(e.intentType)) {
                return@forEach
            }

            val excludeTypes = input.config.disabledTypes
            if (excludeTypes != null && excludeTypes.contains(e.intentType)) {
                return@forEach
            }

            // ID and bank card numbers bypass the digit-gap test and are added with true as the
            // last argument; all other kept types are added with false.
            if (e.intentType == IntentType.ID_NUM || e.intentType == IntentType.BANK_NUM) {
                output.addIntent(e, isAll, true)
            } else {
                if (!isDigitGapValid(input, e)) {
                    output.addIntent(e, isAll, false)
                } else {
                    return@forEach
                }
            }

            // This is a non-local return from process. In once mode the first match that is added
            // ends detection, and the done mark and cost are skipped.
            if (!isAll) {
                return
            }

        }
        val end = System.currentTimeMillis()
        // Reached in all mode, or in once mode when nothing was added. The log splits the cost
        // into recognition time and mapping time.
        output.updateDetectorState(name, 0)
        output.recordCost(IntentType.NER, end - start)
        TagLog.logDebug(TAG, "process [intentId = $intentId] end. cost [${ocrNlp - start} + ${end - ocrNlp}].")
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
     * Frees the NER client that NlpClientManager holds; process asks the manager for the client
     * again on its next call.
     */
    override fun release() {
        NlpClientManager.getInstanceLazy().releaseNerClient()
    }

    companion object {
        private const val TAG = "NerIntentDetector"
    }
}
