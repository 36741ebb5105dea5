/*
 * Base class for scene detectors. It settles which intent types the detector serves and builds a
 * fallback chain for them. It also creates input/output pairs that share one id. Subclasses either
 * run the fallback chain or call detectOptimized, which runs the chains from detectorTypes in
 * parallel on SceneManager's work executor and merges the results. release frees the fallback
 * chain.
 */
package app.detector2

import android.content.Context
import app.detect.Detector as IntentDetector
import app.detect.RecognizeConfig
import app.intent.IntentInput
import app.intent.IntentOutput
import app.util3.TagLog
import com.oplus.ointent.api.config.IntentType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.Future

abstract class AbstractDetector(
    val context: Context,
    val name: String
) : Detector {

    /**
     * 业务识别类型
     */
    var types: Array<IntentType> = SceneManager.intentTypes
        private set

    /**
     * 所有业务的默认场景识别链
     */
    var fallbackDetector: IntentDetector? = null
        private set

    /**
     * Null or empty types keep the SceneManager defaults. fallbackDetector is assigned only here,
     * so the primary constructor leaves it null.
     */
    constructor(context: Context, name: String, types: Array<IntentType>?) : this(context, name) {
        if (!types.isNullOrEmpty()) {
            this.types = types
        }
        fallbackDetector = SceneManager.instance.createChain(this.types, context)?.apply { init() }
    }

    override fun prepare(text: String, options: RecognizeConfig): Pair<IntentInput, IntentOutput> {
        // The id is the current time to the millisecond, 17 digits long, and both input and output
        // carry it.
        val id = SimpleDateFormat("yyyyMMddHHmmssSSS").format(Calendar.getInstance().time)
        val input = IntentInput(id, text).apply { setRecognizeOptions(options) }
        input.types = types
        val output = IntentOutput(id)
        output.types = types
        return Pair(input, output)
    }

    override fun release() {
        fallbackDetector?.release()
    }

    override fun toString(): String {
        return "${this.name}($fallbackDetector)"
    }

    open val detectorTypes: Array<Array<IntentType>>
        get() = emptyArray()
    private var detectors: ArrayList<IntentDetector>? = null

    /**
     * 获取识别链
     */
    fun getDetectors(detectorTypes: Array<Array<IntentType>>): List<IntentDetector> {
        // Chains are built and initialised once, then cached, so later calls return the cached
        // list whatever types are passed. A null result from createChain is skipped.
        return detectors ?: ArrayList<IntentDetector>().apply {
            detectorTypes.forEach {
                SceneManager.instance.createChain(it, context)?.let {
                    it.init()
                    add(it)
                }
            }
            detectors = this
        }
    }

    fun createOutput(input: IntentInput): IntentOutput {
        return IntentOutput(input.intentId).apply {
            this.types = this@AbstractDetector.types
        }
    }

    /**
     * 全量识别
     */
    open fun detectOptimized(input: IntentInput, output: IntentOutput) {
        TagLog.logDebug(name, "optimizeDetect")
        val detectors = getDetectors(detectorTypes)
        val workExecutor = SceneManager.instance.getWorkExecutor()
        val tasks = ArrayList<Future<IntentOutput>>()
        detectors.forEach { detector ->
            val detectOutput = createOutput(input)
            // Each chain fills its own output, so the parallel chains never write to the shared
            // one.
            tasks += workExecutor.submit<IntentOutput> {
                detector.detectAll(input, detectOutput)
                detectOutput
            }
        }
        // Results are awaited in submission order, so merge order follows detectorTypes. A chain's
        // failure comes back from get as an ExecutionException.
        tasks.forEach { task -> task.get().let(output::merge) }
    }
}
