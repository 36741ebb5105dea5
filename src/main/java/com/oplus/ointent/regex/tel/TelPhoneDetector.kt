/*
 * Finds phone numbers in input text and reports each as a TelPhoneIntent with inclusive start and
 * end offsets. process runs three passes in order: libphonenumber's findNumbers filtered to valid
 * long or short numbers, then two built-in regexes, then regexes from configured phone entities.
 * The lazy PhoneNumberUtil and ShortNumberInfo come from RegexSingleton. detectAll and detectOnce
 * share process and differ only in the detectAll flag, which decides whether scanning stops after
 * a first match.
 */
package com.oplus.ointent.regex.tel

import android.content.Context
import android.telephony.PhoneNumberUtils
import com.oplus.ointent.api.config.IntentType
import com.oplus.ointent.regex.RegexSingleton
import app.detect.BaseDetector
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.ShortNumberInfo
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import app.util3.TagLog
import app.intent.IntentInput
import app.intent.IntentOutput

class TelPhoneDetector(context: Context) : BaseDetector(context, TAG) {

    companion object {
        private const val TAG = "TelPhoneDetector"
        /**
         * Matches 11 digits, or 7-8 digits with an optional 3-4 digit prefix and/or a 1-4 digit
         * extension joined by hyphens; e.g. in "call 010-12345678 now" it finds "010-12345678" at
         * offsets 5..16.
         */
        private const val REGEX_COMMON =
            "((\\d{11})|((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})))"
        /**
         * Looser pattern that allows spaces around the hyphens and up to two extra digit runs
         * after the main number.
         */
        private const val REGEX_COMMON_HOTLINE = "\\d{3,10}\\s*-\\s*\\d{1,5}\\s*-{0,1}\\s*\\d{3,8}\\s*\\d{0,8}\\s*\\d{0,8}"
    }

    /**
     * Created on first use, so no lookup happens until process runs.
     */
    private val phoneNumberUtil: PhoneNumberUtil by lazy {
        RegexSingleton.getInstance().getPhoneNumUtil(context)
    }

    private val shortNumInfo: ShortNumberInfo by lazy {
        phoneNumberUtil.shortNumberInfo
    }

    /**
     * Reports matches of regex in text, dropping any match with a digit right before or after it
     * so a slice of a longer number is never reported; e.g. in a 12-digit run the 11-digit match
     * is followed by a digit and is skipped.
     */
    private fun matchPhone(regex: String, text: String, iOutput: IntentOutput, detectAll: Boolean, specType: String) {
        val pattern: Pattern = Pattern.compile(regex)
        val matcher: Matcher = pattern.matcher(text)
        while (matcher.find()) {
            val group: String? = matcher.group()
            val startIndex = matcher.start()
            var endIndex = matcher.end()

            if (startIndex > 0 && text[startIndex - 1].isDigit()) {
                TagLog.logWarn(TAG, "matchPhone $pattern skip $matcher for invalid!")
                continue
            }

            if (endIndex < text.length &&
                text[endIndex].isDigit()
            ) {
                TagLog.logWarn(TAG, "matchPhone $pattern skip $matcher for invalid!")
                continue
            }

            TelPhoneIntent().also { intent ->
                intent.startIndex = startIndex
                // Stored inclusive, unlike Matcher.end().
                intent.endIndex = endIndex - 1
                intent.text = group!!
                // Drops hyphens and whitespace, so 010-12345678 becomes 01012345678.
                intent.value = group.replace("-", "").replace("\\s".toRegex(), "")
                intent.specType = specType
                iOutput.addIntent(intent, detectAll)
            }

            // In single mode each call stops after its first accepted match.
            if (!detectAll) {
                break
            }
        }
    }

    private fun process(iInput: IntentInput, iOutput: IntentOutput, detectAll: Boolean) {
        if (checkSkip(iInput, iOutput)) {
            return
        }
        // A null disabledTypes list counts as not disabled.
        if (iInput.config.disabledTypes?.contains(IntentType.PHONE) == true) {
            TagLog.logWarn(TAG, "process skip [${IntentType.PHONE}] for disable.")
            return
        }

        val inputText = iInput.text

        TagLog.logDebug(TAG, "process [intentId = ${iInput.intentId}] start.")
        val beginTime = System.currentTimeMillis()

        // match by libphonenumber
        for (match in phoneNumberUtil.findNumbers(inputText, Locale.getDefault().country, PhoneNumberUtil.Leniency.POSSIBLE, Long.MAX_VALUE)) {
            // POSSIBLE leniency yields loose candidates, so each is kept only if valid as a full
            // or short number.
            if (phoneNumberUtil.isValidNumber(match.number()) || shortNumInfo.isValidShortNumber(match.number())) {
                TelPhoneIntent().also { intent ->
                    intent.startIndex = match.start()
                    intent.endIndex = match.end() - 1
                    intent.text = match.rawString()
                    intent.value = PhoneNumberUtils.normalizeNumber(match.rawString())
                    intent.specType = phoneNumberUtil.getNumberType(match.number()).name
                    iOutput.addIntent(intent, detectAll)
                }
                if (!detectAll) {
                    // Returns before the regex passes and before state and cost are recorded.
                    return
                }
            }
        }

        // Regex passes may report spans libphonenumber already found; in single mode each of these
        // calls can still add one match.
        matchPhone(REGEX_COMMON, inputText, iOutput, detectAll, "MOBILE")
        matchPhone(REGEX_COMMON_HOTLINE, inputText, iOutput, detectAll, "MOBILE")

        // configured phone patterns as a fallback
        RegexSingleton.getInstance().getPhoneEntities(context)?.forEach {
            // Entries with an empty num are skipped; name becomes the specType.
            if (it.num.isNotEmpty())
                matchPhone(it.num, inputText, iOutput, detectAll, it.name)
        }

        val endTime = System.currentTimeMillis()
        iOutput.updateDetectorState(name, 0)
        iOutput.recordCost(IntentType.PHONE, endTime - beginTime)

        TagLog.logDebug(TAG, "process [intentId = ${iInput.intentId}] end. cost [${endTime - beginTime}].")
    }

    override fun detectAll(input: IntentInput, output: IntentOutput) {
        process(input, output, true)
        // Runs process before handing off to the base class.
        super.detectAll(input, output)
    }

    override fun detectOnce(input: IntentInput, output: IntentOutput) {
        process(input, output, false)
        super.detectOnce(input, output)
    }

    override fun release() {
        RegexSingleton.getInstance().release()
    }
}
