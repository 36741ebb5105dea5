/*
 * Finds money amounts in input text for each configured currency and adds each accepted one to the
 * output as a CurrencyRateIntent. Each entity from RegexSingleton supplies a pattern that is run
 * over the text. A hit must be short, contain a digit and not touch a letter, digit or joiner. Its
 * number is then parsed with any Chinese unit multiplier, and the whole text must mention the
 * currency. detectAll collects every accepted hit, while detectOnce stops at the first one.
 */
package com.oplus.ointent.regex.rate

import android.content.Context
import com.oplus.ointent.api.config.IntentType
import com.oplus.ointent.regex.RegexSingleton
import app.detect.BaseDetector
import app.intent.IntentInput
import app.intent.IntentOutput
import app.util3.TagLog
import app.util3.TimeUtil
import java.util.regex.Pattern

class CurrencyRateDetector(context: Context) : BaseDetector(context, TAG) {
    companion object {
        private const val TAG = "CurrencyRateDetector"

        private const val MAX_LENGTH = 18
    }

    /**
     * Checks the whole input, not just the matched amount. The region, the Chinese name or either
     * fixed keyword always counts, and when isCN is false the English name, the code or any listed
     * symbol also counts.
     */
    private fun isInputMatchCurrencyRate(isCN: Boolean, input: String, rateEntity: CurrencyEntity): Boolean {
        var result = input.contains(rateEntity.cRegion) || input.contains(rateEntity.cNameCN) || input.contains("汇率") || input.contains("货币")
        if (!isCN) {
            result = result || input.contains(rateEntity.cNameEN) || input.contains(rateEntity.cCode) || rateEntity.containerSymbols(input)
        }

        return result
    }

    // A letter, digit or joiner next to a match means the match is part of a longer token
    private fun isInvalid(char: Char): Boolean {
        return char.isUpperCase() || char.isLowerCase() || char.isDigit() || Regex("(-|/|_)").matches(char.toString())
    }

    private fun process(input: IntentInput, output: IntentOutput, isOnlyRet: Boolean) {

        if (checkSkip(input, output)) {
            return
        }

        // A null disabledTypes list counts as not disabled.
        if (input.config.disabledTypes?.contains(IntentType.CURRENCY_RATE) == true) {
            TagLog.logWarn(TAG, "process skip [${IntentType.CURRENCY_RATE}] for disable.")
        } else {
            val oriInput = input.text
            TagLog.logDebug(TAG, "process [intentId = ${input.intentId}] start.")
            val start = System.currentTimeMillis()

            val matcher = RegexSingleton.getInstance()
            // A null entity list scans nothing but still reaches the state update and cost record
            // below.
            for (ratePattern in matcher.getCurrencyEntities(context) ?: emptyList()) {
                val pattern = matcher.getCurrencyPattern(ratePattern) ?: continue
                val matchMoney = pattern.matcher(oriInput)
                while (matchMoney.find()) {
                    val matchStr = matchMoney.group()
                    // Hits longer than 18 characters or without any digit are logged and dropped.
                    if (matchStr.length <= MAX_LENGTH && Regex("\\d").containsMatchIn(matchStr)) {
                        val startIndex = matchMoney.start()
                        val endIndex = matchMoney.end()
                        // Boundary check on the original text: in "ab12USD" a hit starting at '1'
                        // is rejected because 'b' precedes it. A hit at the start or end of the
                        // text has no neighbour on that side.
                        if ((startIndex > 0 && isInvalid(oriInput[startIndex - 1])) || (endIndex < oriInput.length && isInvalid(oriInput[endIndex]))) {
                           TagLog.logWarn(TAG, "process ${matchStr} skip for letter-en!")
                        } else {
                            var multi = 1
                            var subNumber: Number? = null

                            // Pulls the first run of digits, commas, spaces, one optional dot and
                            // an optional unit suffix out of the hit; for "1,234.5万" the whole
                            // string matches.
                            val subMatch = Pattern.compile("\\d(\\d|,|\\s)*\\.?(\\d|\\s)*(万|十万|百万|千万|亿|十亿|百亿|千亿)?").matcher(matchStr)
                            if (subMatch.find()) {
                                val subStr = subMatch.group()
                                // multiplier of the Chinese unit suffix, e.g. 万
                                multi = TimeUtil.parseChineseNumber(subStr)
                                // Removing separators and then the unit leaves a plain decimal:
                                // "1,234.5万" becomes "1234.5万" and then "1234.5". So subNumber is
                                // 1234.5, and the value below is 1234.5 times multi.
                                val subNonWantStr = Regex("(\\s|,|，)").replace(subStr, "")
                                val subWantStr = Regex("(万|十万|百万|千万|亿|十亿|百亿|千亿)").replace(subNonWantStr, "")
                                subNumber = subWantStr.toDoubleOrNull()
                            }

                            // When no digit run is found or the text does not parse, subNumber
                            // stays null and the hit is skipped.
                            if (null == subNumber) {
                                TagLog.logWarn(TAG,"process ${ratePattern.cNameCN} for [${matchStr}] failed!")
                            } else {
                                var realNumber = subNumber.toDouble() * multi
                                if (isInputMatchCurrencyRate(input.config.isCN, oriInput, ratePattern)) {
                                    val mIntent = CurrencyRateIntent()
                                    mIntent.startIndex = startIndex
                                    // Matcher end is exclusive, so the stored end index is
                                    // inclusive: a hit over characters 3 to 7 has end 8 and stores
                                    // 7.
                                    mIntent.endIndex = endIndex - 1

                                    mIntent.text = matchStr
                                    mIntent.value = realNumber
                                    mIntent.region = ratePattern.cRegion
                                    mIntent.nameCN = ratePattern.cNameCN
                                    mIntent.nameEN = ratePattern.cNameEN
                                    mIntent.code = ratePattern.cCode

                                    // With isOnlyRet false the method returns after the first
                                    // intent, so later hits, the state update and the cost record
                                    // are not reached.
                                    output.addIntent(mIntent, isOnlyRet)
                                    if (!isOnlyRet) {
                                        return
                                    }
                                }
                            }
                        }
                    } else {
                        TagLog.logWarn(TAG, "process ${ratePattern.cNameCN} skip for [${matchStr}] invalid!")
                    }
                }
            }

            val end = System.currentTimeMillis()
            output.updateDetectorState(name, 0)

            val costTime = end - start
            output.recordCost(IntentType.CURRENCY_RATE, costTime)

            TagLog.logDebug(TAG, "process [intentId = ${input.intentId}] end. cost [${costTime}].")
        }
    }

    override fun detectAll(input: IntentInput, output: IntentOutput) {
        process(input, output, true)
        // The superclass call runs after process in both entry points, even when process returned
        // early.
        super.detectAll(input, output)
    }

    override fun detectOnce(input: IntentInput, output: IntentOutput) {
        process(input, output, false)
        super.detectOnce(input, output)
    }

    override fun release() {
        // Releases through the same RegexSingleton instance that supplies entities and patterns to
        // process.
        RegexSingleton.getInstance().release()
    }
}
