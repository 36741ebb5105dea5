// Part of the stand-in for the AI-unit NLP service (see NlpEngine): named entities of a text by
// their formats: express (parcel), flight and train numbers, ID card and bank card numbers, and
// addresses (AddressRules).
package com.oplus.aiunit.nlp.engine

import java.util.regex.Pattern

object NerRules {

    class Entity(val text: String, val type: String, val start: Int, val end: Int)

    // carrier prefix and digits, or a long digit run where the text speaks of a parcel
    private val EXPRESS_PATTERN = Pattern.compile(
        "(?<![A-Za-z0-9])(?:SF|YT|JT|JD[A-Z]?|DPK|EMS|YD|ZT|STO|LP|EA|EE|EB)\\d{9,15}(?:CN)?(?![A-Za-z0-9])"
    )
    private val EXPRESS_DIGITS = Pattern.compile("(?<![A-Za-z0-9])\\d{12,15}(?![A-Za-z0-9])")
    private val EXPRESS_WORDS = Regex("快递|运单|单号|物流|包裹|取件|tracking|parcel", RegexOption.IGNORE_CASE)

    private val FLIGHT_PATTERN = Pattern.compile("(?<![A-Za-z0-9])(?:[A-Z]{2}|\\d[A-Z])\\d{3,4}(?![A-Za-z0-9])")
    private val FLIGHT_WORDS = Regex("航班|飞机|机场|登机|起飞|降落|flight|airport|boarding", RegexOption.IGNORE_CASE)

    private val TRAIN_PATTERN = Pattern.compile("(?<![A-Za-z0-9])[GDCZTKYLS]\\d{1,4}(?![A-Za-z0-9])")
    private val TRAIN_WORDS = Regex("次|列车|火车|高铁|动车|车次|检票|站台|train", RegexOption.IGNORE_CASE)

    private val ID_PATTERN = Pattern.compile("(?<![A-Za-z0-9])\\d{17}[\\dXx](?![A-Za-z0-9])")
    private val BANK_PATTERN = Pattern.compile("(?<![A-Za-z0-9])\\d{4}(?: ?\\d{4}){2,3}(?: ?\\d{1,3})?(?![A-Za-z0-9])")

    fun find(text: String): List<Entity> {
        val result = ArrayList<Entity>()
        val ids = HashSet<IntRange>()
        match(ID_PATTERN, text) { value, start, end ->
            if (isIdNumber(value)) {
                result.add(Entity(value, "idCardNum", start, end))
                ids.add(start until end)
            }
        }
        match(BANK_PATTERN, text) { value, start, end ->
            val digits = value.replace(" ", "")
            if (digits.length in 16..19 && (start until end) !in ids && luhn(digits)) {
                result.add(Entity(value, "bankCardId", start, end))
            }
        }
        match(EXPRESS_PATTERN, text) { value, start, end -> result.add(Entity(value, "expressNumber", start, end)) }
        if (EXPRESS_WORDS.containsMatchIn(text)) {
            match(EXPRESS_DIGITS, text) { value, start, end -> result.add(Entity(value, "expressNumber", start, end)) }
        }
        if (FLIGHT_WORDS.containsMatchIn(text)) {
            match(FLIGHT_PATTERN, text) { value, start, end -> result.add(Entity(value, "flightNumber", start, end)) }
        }
        if (TRAIN_WORDS.containsMatchIn(text)) {
            match(TRAIN_PATTERN, text) { value, start, end -> result.add(Entity(value, "trainNumber", start, end)) }
        }
        AddressRules.find(text).forEach { result.add(Entity(it.text, "intentAddress", it.start, it.end)) }
        return result.sortedBy { it.start }
    }

    private fun match(pattern: Pattern, text: String, onMatch: (String, Int, Int) -> Unit) {
        val matcher = pattern.matcher(text)
        while (matcher.find()) {
            onMatch(matcher.group(), matcher.start(), matcher.end())
        }
    }

    // 18-digit resident ID: a real birth date and the ISO 7064 check character
    private fun isIdNumber(value: String): Boolean {
        val month = value.substring(10, 12).toInt()
        val day = value.substring(12, 14).toInt()
        if (month !in 1..12 || day !in 1..31) return false
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        val sum = (0 until 17).sumOf { (value[it] - '0') * weights[it] }
        return "10X98765432"[sum % 11] == value[17].uppercaseChar()
    }

    private fun luhn(digits: String): Boolean {
        var sum = 0
        for (i in digits.indices) {
            var d = digits[digits.length - 1 - i] - '0'
            if (i % 2 == 1) {
                d *= 2
                if (d > 9) d -= 9
            }
            sum += d
        }
        return sum % 10 == 0
    }
}
