package app.book

import android.content.Context
import app.detect.BaseDetector
import app.intent.IntentInput
import app.intent.IntentOutput
import app.intent.TextIntent
import app.util3.TagLog
import com.oplus.ointent.api.config.IntentType
import java.util.regex.Pattern

/**
 * Finds book titles, the text between the title marks 《 and 》, one BOOK intent each.
 */
class BookDetector(context: Context) : BaseDetector(context, TAG) {

    companion object {
        private const val TAG = "BookDetector"

        private val BOOK_PATTERN: Pattern = Pattern.compile("《([^《》\\n]{1,50})》")
    }

    override fun detectAll(input: IntentInput, output: IntentOutput) {
        process(input, output, true)
        super.detectAll(input, output)
    }

    override fun detectOnce(input: IntentInput, output: IntentOutput) {
        process(input, output, false)
        super.detectOnce(input, output)
    }

    private fun process(input: IntentInput, output: IntentOutput, full: Boolean) {
        if (checkSkip(input, output)) {
            return
        }
        if (input.config.disabledTypes?.contains(IntentType.BOOK) == true) {
            TagLog.logWarn(TAG, "process skip [${IntentType.BOOK}] for disable.")
            return
        }
        val start = System.currentTimeMillis()
        val matcher = BOOK_PATTERN.matcher(input.text)
        while (matcher.find()) {
            val title = matcher.group(1) ?: continue
            if (title.isBlank()) continue
            val intent = TextIntent(IntentType.BOOK).apply {
                startIndex = matcher.start(1)
                endIndex = matcher.end(1) - 1
                text = title
            }
            output.addIntent(intent, full)
            if (!full) {
                return
            }
        }
        output.updateDetectorState(name, 0)
        output.recordCost(IntentType.BOOK, System.currentTimeMillis() - start)
    }
}
