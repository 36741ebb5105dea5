/*
 * Finds web addresses in text with a regular expression and adds each accepted match to the output
 * as a WEB_URL intent. detectAll collects every accepted match, while detectOnce stops at the
 * first one. Both then call the base detector. Nothing is detected when checkSkip says so or the
 * configuration disables WEB_URL.
 */
package web.detect

import android.content.Context
import app.detect.BaseDetector
import app.intent.IntentInput
import app.intent.IntentOutput
import app.intent.TextIntent
import app.util3.TagLog
import com.oplus.ointent.api.config.IntentType
import java.util.regex.Pattern

class WebUrlDetector(context: Context) : BaseDetector(context, TAG) {

    companion object {
        private const val TAG = "WebUrlDetector"
    }

    /**
     * An optional scheme, one to four dot-ended labels and a suffix, then optional path segments,
     * slashes or query pairs; setUrlPattern can replace it.
     */
    private var urlPattern: Pattern = Pattern.compile(
            "((https?|ftp|rtspu?|news|file):(//|///|////))?([a-zA-Z0-9-]{1,30}\\.)" +
                    "{1,4}(com|cn|top|net|wang|xin|shop|beer|art|luxe|ltd|co|cc|club|vip|fun" +
                    "|online|tech|store|red|pro|kim|ink|group|work|ren|link|biz|mobi|site|org" +
                    "|gov.cn|name|info|tv|chat|zone|company|live|wiki|edu|edu.cn|fit|中文网|me" +
                    "|([a-z]{1,10}))(/[_a-zA-Z0-9-#.]+)*((/{1,2})|(\\?(\\w+=([_a-zA-Z0-9-.#%]+)?&?)+)*)"
    )

    /** True when the char before a match means the match is part of a longer token. */
    private fun isInvalid(char: Char): Boolean {
        // The regex admits exactly a hyphen, slash or underscore.
        return char.isUpperCase() || char.isLowerCase() || char.isDigit()
                || char.toString().contains("(-|/|_)".toRegex())
    }

    private fun process(input: IntentInput, output: IntentOutput, isDetectAll: Boolean) {
        if (checkSkip(input, output)) {
            return
        }

        // A null list disables nothing.
        val disableIntents = input.config.disabledTypes
        if (disableIntents != null && disableIntents.contains(IntentType.WEB_URL)) {
            TagLog.logWarn(TAG, "process skip [${IntentType.WEB_URL}] for disable.")
            return
        }

        val text = input.text
        TagLog.logDebug(TAG, "process [intentId = ${input.intentId}] start.")
        val startTime = System.currentTimeMillis()
        val matcher = urlPattern.matcher(text)
        while (matcher.find()) {
            // The start comes from the raw match, while the end uses the trimmed length. "a.com"
            // found at 4 gives an inclusive endIndex of 8.
            val value = matcher.group().trim()
            val startIndex = matcher.start()
            val intent = TextIntent(IntentType.WEB_URL).apply {
                this.startIndex = startIndex
                this.endIndex = startIndex + value.length - 1
                this.text = value.replace("///", "//").replace("////", "//")
            }

            // The intent is already built but is dropped here, and detection goes on to the next
            // match.
            if (startIndex > 0 && isInvalid(text[startIndex - 1])) {
                continue
            }

            output.addIntent(intent, isDetectAll)
            // In once mode, returning here skips the state update and cost recording below.
            if (!isDetectAll) {
                return
            }
        }
        val endTime = System.currentTimeMillis()
        output.updateDetectorState(name, 0)
        output.recordCost(IntentType.WEB_URL, endTime - startTime)
        TagLog.logDebug(TAG, "process [intentId = ${input.intentId}] end. cost [${endTime - startTime}].")
    }

    fun setUrlPattern(regex: String) {
        // A malformed regex throws PatternSyntaxException and leaves the old pattern in place.
        urlPattern = Pattern.compile(regex)
    }

    override fun detectAll(input: IntentInput, output: IntentOutput) {
        // This detector's matches are added before the base class runs.
        process(input, output, true)
        super.detectAll(input, output)
    }

    override fun detectOnce(input: IntentInput, output: IntentOutput) {
        process(input, output, false)
        super.detectOnce(input, output)
    }
}
