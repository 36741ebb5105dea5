package app.lanid

import android.content.Context
import app.detect.BaseDetector
import app.intent.IntentInput
import app.intent.IntentOutput
import app.util3.TagLog
import com.oplus.aiunit.nlp.client.LanguageIDClient
import com.oplus.ointent.api.config.IntentType
import com.oplus.ointent.rensalia.lanid.IntentLanguage
import java.util.Locale

/**
 * Offers translation (TRANSLATE) when the NLP service finds the text to be in a supported language
 * other than the device's.
 */
class LanIDDetector(context: Context) : BaseDetector(context, TAG) {

    private var client: LanguageIDClient? = null

    @Synchronized
    private fun getClient(): LanguageIDClient {
        return client ?: LanguageIDClient(context).also { client = it }
    }

    private fun process(input: IntentInput, output: IntentOutput) {
        if (checkSkip(input, output)) {
            return
        }
        if (checkDisable(input)) {
            TagLog.logWarn(TAG, "process skip [${IntentType.TRANSLATE}] for disable.")
            return
        }
        val start = System.currentTimeMillis()
        val top = getClient().detectLanguages(input.text, input.config.enhanceLanZHFilter).firstOrNull() ?: return
        val language = IntentLanguage.find(top.languageTag)
        if (language != null && language.lan != Locale.getDefault().language) {
            output.addIntent(TranslateIntent(language.lan, top.confidence), false)
        }
        output.updateDetectorState(name, 0)
        output.recordCost(IntentType.TRANSLATE, System.currentTimeMillis() - start)
    }

    override fun detectAll(input: IntentInput, output: IntentOutput) {
        process(input, output)
        super.detectAll(input, output)
    }

    override fun detectOnce(input: IntentInput, output: IntentOutput) {
        process(input, output)
        super.detectOnce(input, output)
    }

    @Synchronized
    override fun release() {
        client?.release()
        client = null
    }

    companion object {
        private const val TAG = "LanIDDetector"
    }
}
