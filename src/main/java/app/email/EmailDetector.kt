/*
 * Finds email-address spans in the input text with a regular expression and records each one as an
 * EmailIntent in the output. detectAll and detectOnce run the same scan before handing off to the
 * base detector, and the flag they pass decides whether every match is added or the scan stops
 * after the first. The scan is skipped when checkSkip says so or when the email type is disabled
 * in the input config.
 */
package app.email

import android.content.Context
import app.intent.IntentInput
import app.intent.IntentOutput
import app.util3.TagLog
import com.oplus.ointent.api.config.IntentType
import java.util.regex.Pattern
import app.detect.BaseDetector

class EmailDetector(context: Context) : BaseDetector(context, TAG) {

    /**
     * The pattern accepts up to 256 local-part characters, an @ or its entity form with optional
     * surrounding whitespace, one to five dot-terminated labels, and then a fixed list of
     * suffixes.
     */
    companion object {
        private const val TAG = "EmailDetector"

        //邮箱地址正则表达式
        @Suppress("RegExpRedundantEscape")
        private val EMAIL_PATTERN: Pattern = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}(\\s*(@|(&#64;))\\s*)" +
            "([_a-zA-Z0-9-]{1,64}\\.){1,5}" +
            "(com|cn|top|net|wang|xin|shop|beer|art|luxe|ltd|co|cc|club|vip|fun|online|" +
            "tech|store|red|pro|kim|ink|group|work|ren|link|biz|mobi|site|org|gov.cn|name|" +
            "info|tv|chat|zone|company|live|wiki|edu|edu.cn|fit|中文网)")
    }

    public override fun detectAll(input: IntentInput, output: IntentOutput) {
        process(input, output, true)
        super.detectAll(input, output)
    }

    public override fun detectOnce(input: IntentInput, output: IntentOutput) {
        process(input, output, false)
        super.detectOnce(input, output)
    }

    private fun process(input: IntentInput, output: IntentOutput, full: Boolean) {
        if (checkSkip(input, output)) {
            return
        }
        val disabledTypes = input.config.disabledTypes
        if (disabledTypes != null && IntentType.EMAIL in disabledTypes) {
            TagLog.logWarn(TAG, "process skip [${IntentType.EMAIL}] for disable.")
            return
        }

        val text = input.text
        TagLog.logDebug(TAG, "process [intentId = ${input.intentId}] start.")
        val start = System.currentTimeMillis()

        val emailMatcher = EMAIL_PATTERN.matcher(text)
        while (emailMatcher.find()) {
            val content = emailMatcher.group()
            val intent = EmailIntent()
            intent.startIndex = emailMatcher.start()
            // The end index is inclusive, so a match with end() 10 is stored as 9.
            intent.endIndex = emailMatcher.end() - 1
            intent.text = content
            intent.value = content.replace("\\s".toRegex(), "").replace("/", "")
            output.addIntent(intent, full)
            // In once mode this return skips the detector-state update and cost recording below.
            if (!full) {
                return
            }
        }

        val end = System.currentTimeMillis()
        output.updateDetectorState(name, 0)
        val cost = end - start
        output.recordCost(IntentType.EMAIL, cost)
        TagLog.logDebug(TAG, "process [intentId = ${input.intentId}] end. cost [$cost].")
    }
}
