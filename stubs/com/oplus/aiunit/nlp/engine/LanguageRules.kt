// Part of the stand-in for the AI-unit NLP service (see NlpEngine): the languages of a text by its
// letters: Han (zh), kana (ja), Hangul (ko), and Latin letters with the marks of Vietnamese,
// Spanish or French (else en).
package com.oplus.aiunit.nlp.engine

import org.json.JSONArray
import org.json.JSONObject

object LanguageRules {

    private const val VI_MARKS = "ăâđêôơưạảấầẩẫậắằẳẵặẹẻẽếềểễệỉịọỏốồổỗộớờởỡợụủứừửữựỳỵỷỹ"
    private const val ES_MARKS = "ñ¿¡"
    private const val FR_MARKS = "çœèêëîïûùÿ"

    /**
     * One entry per language found, the likeliest first, with its share of the letters. With
     * enhance, a text whose letters are at least 30% Han (and no kana) counts as Chinese first.
     */
    fun find(text: String, enhance: Boolean): JSONArray {
        val counts = LinkedHashMap<String, Int>()
        var latin = 0
        for (c in text.lowercase()) {
            val script = Character.UnicodeScript.of(c.code)
            val lang = when {
                script == Character.UnicodeScript.HAN -> "zh"
                script == Character.UnicodeScript.HIRAGANA || script == Character.UnicodeScript.KATAKANA -> "ja"
                script == Character.UnicodeScript.HANGUL -> "ko"
                script == Character.UnicodeScript.LATIN -> {
                    latin++
                    when (c) {
                        in VI_MARKS -> "vi"
                        in ES_MARKS -> "es"
                        in FR_MARKS -> "fr"
                        else -> null
                    }
                }
                else -> null
            } ?: continue
            counts[lang] = (counts[lang] ?: 0) + 1
        }
        // the marked letters name the language of all Latin letters
        val marked = counts.filterKeys { it in setOf("vi", "es", "fr") }.maxByOrNull { it.value }?.key
        listOf("vi", "es", "fr").forEach { counts.remove(it) }
        if (latin > 0) counts[marked ?: "en"] = latin
        // Han letters in a Japanese text are kanji
        counts["ja"]?.let { ja -> counts.remove("zh")?.let { counts["ja"] = ja + it } }
        val total = counts.values.sum()
        val sorted = counts.entries.sortedByDescending { it.value }.toMutableList()
        if (enhance && total > 0 && (counts["zh"] ?: 0) * 10 >= total * 3) {
            sorted.sortByDescending { it.key == "zh" }
        }
        val result = JSONArray()
        sorted.forEach {
            result.put(JSONObject().put("languageTag", it.key).put("confidence", it.value.toDouble() / total))
        }
        return result
    }
}
