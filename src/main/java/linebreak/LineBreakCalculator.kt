package linebreak

import android.content.Context
import java.text.BreakIterator

/** Finds the word around a character of a text, by the word breaks of the device's language. */
class LineBreakCalculator {
    /** The word's start and end (exclusive) around [index]; the character alone when no word holds it. */
    fun measureLines(context: Context, index: Int, text: String): IntArray {
        if (index < 0 || index >= text.length) return intArrayOf(-1, -1)
        val words = BreakIterator.getWordInstance(context.resources.configuration.locales[0])
        words.setText(text)
        val end = words.following(index)
        val start = words.previous()
        return if (end == BreakIterator.DONE || start == BreakIterator.DONE) intArrayOf(index, index + 1) else intArrayOf(start, end)
    }
}
