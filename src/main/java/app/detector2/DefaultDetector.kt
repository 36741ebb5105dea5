/*
 * Generic entity detector that picks one of three recognition paths for each input.
 */
package app.detector2

import android.content.Context
import app.intent.IntentInput
import app.intent.IntentOutput
import com.oplus.ointent.api.config.IntentType

/**
 * 通用实体识别入口
 */
class DefaultDetector(context: Context) : AbstractDetector(context, "DEFAULT") {

    /**
     * once is checked first, so it wins over optimize. optimize runs the four chains below in
     * parallel; otherwise the fallback chain runs detectAll.
     */
    override fun detect(input: IntentInput, output: IntentOutput) {
        when {
            input.config.once -> fallbackDetector?.detectOnce(input, output)
            input.config.optimize -> this.detectOptimized(input, output)
            else -> fallbackDetector?.detectAll(input, output)
        }
    }

    override val detectorTypes: Array<Array<IntentType>>
        get() {
            // Four parallel chains: token, email, URL, phone and book; currency rate; unit
            // conversions; and ID, bank, NER, schedule, address and translation.
            return arrayOf(arrayOf(IntentType.TOKEN, IntentType.EMAIL, IntentType.WEB_URL, IntentType.PHONE, IntentType.BOOK),
                arrayOf(IntentType.CURRENCY_RATE),
                arrayOf(IntentType.UNIT_LENGTH, IntentType.UNIT_AREA, IntentType.UNIT_VOLUME, IntentType.UNIT_WEIGHT,
                    IntentType.UNIT_TEMPERATURE, IntentType.UNIT_POWER, IntentType.UNIT_SPEED, IntentType.UNIT_PRESSURE),
                arrayOf(IntentType.ID_NUM, IntentType.BANK_NUM, IntentType.NER, IntentType.SCHEDULE, IntentType.ADDRESS, IntentType.TRANSLATE)
            )
        }
}
