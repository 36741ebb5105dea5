// Stand-in for the translate-engine app's service (package com.coloros.translate.engine, action
// coloros.intent.action.TRANSLATE_SERVICE): every engine name gets the same word-table engine. It translates word by
// word from the table in the assets (translate_engine_words.tsv, one column a language), longest match first; words
// the table lacks stay as they are, with the spaces beside them.
package com.coloros.translate.engine

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

class TranslateService : Service() {

    private val engine by lazy { WordTableEngine(this) }

    private val binder = object : ITranslateServiceBinder.Stub() {
        override fun generateTranslateEngine(name: String?): ITranslateEngine = engine
    }

    override fun onBind(intent: Intent?): IBinder = binder

    class WordTableEngine(context: Context) : ITranslateEngine.Stub() {
        private val languages: List<String>
        private val rows: List<List<String>>

        init {
            val lines = context.assets.open("translate_engine_words.tsv").bufferedReader().readLines()
                .filter { it.isNotBlank() }
            languages = lines.first().split('\t')
            rows = lines.drop(1).map { it.split('\t') }
        }

        override fun translate(text: String, from: String, to: String): String {
            val src = languages.indexOf(from.lowercase())
            val dst = languages.indexOf(to.lowercase())
            if (src < 0 || dst < 0 || src == dst) return text
            val table = HashMap<String, String>()
            rows.forEach { table.putIfAbsent(it[src].lowercase(), it[dst]) }
            val longest = table.keys.maxOf { it.length }
            val spacedSource = from.lowercase() !in UNSPACED
            val spacedTarget = to.lowercase() !in UNSPACED
            val lower = text.lowercase()

            // pieces: a word (translated or kept) or a separator (space or punctuation); kept: indices of the words kept
            val pieces = mutableListOf<Pair<String, Boolean>>()
            val kept = mutableSetOf<Int>()
            var i = 0
            while (i < text.length) {
                val c = text[i]
                if (c.isWhitespace()) {
                    pieces += " " to false
                    i++
                    continue
                }
                val length = (minOf(longest, text.length - i) downTo 1).firstOrNull { n ->
                    table.containsKey(lower.substring(i, i + n)) &&
                        (!spacedSource || (isBoundary(text, i) && isBoundary(text, i + n)))
                }
                when {
                    length != null -> {
                        pieces += table.getValue(lower.substring(i, i + length)) to true
                        i += length
                    }
                    c.isLetterOrDigit() && !isUnspacedScript(c) -> {
                        var end = i
                        while (end < text.length && text[end].isLetterOrDigit() && !isUnspacedScript(text[end])) end++
                        kept += pieces.size
                        pieces += text.substring(i, end) to true
                        i = end
                    }
                    else -> {
                        pieces += c.toString() to c.isLetterOrDigit()
                        i++
                    }
                }
            }

            val out = StringBuilder()
            var lastWord = false
            var space = false
            var lastKept = false
            for ((index, pair) in pieces.withIndex()) {
                val (piece, word) = pair
                if (piece == " ") {
                    space = true
                    lastWord = false
                    continue
                }
                // a space stays in a spaced language, and beside a word kept untranslated
                if (space && out.isNotEmpty() && (spacedTarget || lastKept || index in kept)) out.append(' ')
                else if (word && lastWord && spacedTarget) out.append(' ')
                space = false
                out.append(piece)
                lastWord = word
                lastKept = index in kept
            }
            return out.toString().trim()
        }

        private fun isBoundary(text: String, index: Int): Boolean =
            index == 0 || index == text.length || !text[index - 1].isLetterOrDigit() || !text[index].isLetterOrDigit()

        private fun isUnspacedScript(c: Char): Boolean {
            val block = Character.UnicodeScript.of(c.code)
            return block == Character.UnicodeScript.HAN || block == Character.UnicodeScript.HIRAGANA ||
                block == Character.UnicodeScript.KATAKANA
        }
    }

    companion object {
        private val UNSPACED = setOf("zh", "ja")
    }
}
