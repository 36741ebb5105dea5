/*
 * Serves as the SCREEN_OCR scene detector that SceneManager.getOrCreateScene creates and caches.
 * Its supported types cover contact, link, book, currency, number, address and schedule intents.
 * prepare forces optimize off, so inputs built through it go to the fallback detector's detectAll.
 * The optimized path runs only if the flag is set again between prepare and detect.
 */
package app.detector2

import android.content.Context
import app.intent.IntentInput
import app.intent.IntentOutput
import com.oplus.ointent.api.config.IntentType
import app.detect.RecognizeConfig

class ScreenOcrDetector(context: Context) : AbstractDetector(context, "SCREEN_OCR", supportedTypes) {

    companion object {

        private val supportedTypes: Array<IntentType> = arrayOf(
            IntentType.BOOK,
            IntentType.CURRENCY_RATE,
            IntentType.EMAIL, IntentType.WEB_URL,
            IntentType.PHONE,
            IntentType.ID_NUM, IntentType.BANK_NUM,
            IntentType.FIGHT_NUM, IntentType.TRAIN_NUM, IntentType.EXPRESS_NUM, IntentType.ADDRESS,
            IntentType.SCHEDULE_COMPAT
        )
    }

    override fun detect(input: IntentInput, output: IntentOutput) {
        if (input.config.optimize) {
            detectOptimized(input, output)
        } else {
            // When there is no fallback detector, output is left unchanged.
            val fallback2 = fallbackDetector
            if (fallback2 != null) {
                fallback2.detectAll(input, output)
            }
        }
    }

    /**
     * Keeps the base result but sets input.config.optimize to false, which steers detect away from
     * detectOptimized.
     */
    override fun prepare(text: String, options: RecognizeConfig): Pair<IntentInput, IntentOutput> {
        val result = super.prepare(text, options)
        val input = result.first
        input.config.optimize = false

        return result
    }

    /**
     * Splits the same twelve types as supportedTypes into three groups: five, six and one. A new
     * getter result is built on each access.
     */
    override val detectorTypes: Array<Array<IntentType>>
        get() = arrayOf(
            arrayOf(IntentType.BOOK, IntentType.CURRENCY_RATE, IntentType.EMAIL, IntentType.WEB_URL, IntentType.PHONE),
            arrayOf(IntentType.ID_NUM,IntentType.BANK_NUM, IntentType.FIGHT_NUM, IntentType.TRAIN_NUM, IntentType.EXPRESS_NUM, IntentType.ADDRESS),
            arrayOf(IntentType.SCHEDULE_COMPAT)
        )
}
