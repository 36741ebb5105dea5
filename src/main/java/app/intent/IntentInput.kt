package app.intent

import app.detect.DetectFilter
import app.detect.RecognizeConfig
import com.oplus.ointent.api.config.IntentType
import java.util.Locale

/**
 * The text handed to a detector chain, with the options of this recognition.
 */
class IntentInput(val intentId: String, val text: String) {

    val config = Config()

    /**
     * The intent types the scene recognises.
     */
    var types: Array<IntentType> = arrayOf()

    /**
     * Merging stops once the output holds this many intents.
     */
    var limit = Int.MAX_VALUE

    /**
     * A scene's own stop rule; when null the default rule applies unless the config turns it off.
     */
    var filter: DetectFilter? = null

    /**
     * The stop rule asked after each detector of a chain.
     */
    val interceptor: DetectFilter?
        get() = filter ?: if (config.useDefaultFilter) DEFAULT_FILTER else null

    fun setRecognizeOptions(options: RecognizeConfig) {
        config.optimize = options.optimize
        config.once = options.enableOnce
        config.disabledTypes = options.disabled
        config.enhanceLanZHFilter = options.enhanceLanZHFilter
    }

    class Config {
        var optimize = true
        var once = false
        var disabledTypes: Array<IntentType>? = null
        var useDefaultFilter = true
        var enhanceLanZHFilter = true

        val isCN: Boolean
            get() = Locale.CHINA.country == Locale.getDefault().country
    }

    companion object {
        // Stops a chain once every recognised type has an intent.
        private val DEFAULT_FILTER = DetectFilter { _, output, _ -> output.isComplete }
    }
}
