/*
 * Detector for caller-chosen types that runs single-pass recognition, either through the fallback
 * chain or with one parallel task per detector.
 */
package app.detector2

import android.content.Context
import app.intent.IntentInput
import app.intent.IntentOutput
import app.util3.TagLog
import com.oplus.ointent.api.config.IntentType
import java.util.concurrent.Future

/**
 * 指定实体栏位识别入口
 */
class SpecificDetector(context: Context, name: String, types: Array<IntentType>?) : AbstractDetector(context, name, types) {

    /**
     * Same precedence as DefaultDetector: once is checked before optimize.
     */
    override fun detect(input: IntentInput, output: IntentOutput) {
        when {
            input.config.once -> this.fallbackDetector?.detectOnce(input, output)
            input.config.optimize -> this.detectOptimized(input, output)
            else -> this.fallbackDetector?.detectAll(input, output)
        }
    }

    override fun detectOptimized(input: IntentInput, output: IntentOutput) {
        TagLog.logDebug(name, "optimizeDetect")
        // A new detector list is built from types on every call, not cached as in getDetectors,
        // and each detector runs detectOnce.
        val detectors = SceneManager.instance.createDetectorList(this.types, context)
        val workExecutor = SceneManager.instance.getWorkExecutor()
        val tasks = ArrayList<Future<IntentOutput>>()
        detectors.forEach { detector ->
            val detectOutput = createOutput(input)
            tasks += workExecutor.submit<IntentOutput> {
                detector.detectOnce(input, detectOutput)
                detectOutput
            }
        }
        tasks.forEach {
            it.get().intents?.forEach {
                // Intents are added one by one in submission order. The last flag is true only for
                // BANK_NUM and ID_NUM intents.
                output.addIntent(it, true, it.intentType == IntentType.BANK_NUM || it.intentType == IntentType.ID_NUM)
            }
        }
    }
}
