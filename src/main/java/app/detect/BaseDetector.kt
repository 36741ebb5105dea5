/*
 * Base for detectors joined in a singly linked chain, where each one holds the next detector given
 * through setNext and by default forwards detectAll or detectOnce to it. detectAll stops the walk
 * when the input's interceptor reports an interrupt for this detector's name. detectOnce forwards
 * only while the output says to continue. supportList holds the intent types a detector handles
 * and decides checkDisable.
 */
package app.detect

import android.content.Context
import app.intent.IntentInput
import app.intent.IntentOutput
import app.util3.TagLog
import com.oplus.ointent.api.config.IntentType

abstract class BaseDetector(
    val context: Context,
    override val name: String
) : Detector {

    var supportList = ArrayList<IntentType>()

    private var nextDetector: Detector? = null

    override fun init() {

    }

    /**
     * 是否已经禁用
     */
    open fun checkDisable(input: IntentInput): Boolean {
        // An empty supportList counts as disabled; otherwise the result is true only when every
        // supported type is in disabledTypes, e.g. supports [A, B] with disabled [A] gives false.
        return if (supportList.isEmpty()) {
            true
        } else {
            val disabled = input.config.disabledTypes
            if (disabled.isNullOrEmpty()) {
                false
            } else {
                supportList.forEach {
                    if (!disabled.contains(it)) return false
                }
                return true
            }
        }
    }

    fun checkSkip(input: IntentInput, output: IntentOutput): Boolean {
        val empty = input.text.isEmpty()
        if (empty) {
            output.updateDetectorState(name, 1)
        }
        // Skips on empty text, which also records state 1 under this name, or when
        // output.accept(text) returns true.
        return empty || output.accept(input.text)
    }

    override fun detectAll(input: IntentInput, output: IntentOutput) {
        val interceptor = input.interceptor
        if (interceptor != null) {
            if (interceptor.interrupts(input, output, name)) {
                TagLog.logWarn(name, "detectAll interrupt")
                return
            }
        }
        getNext()?.detectAll(input, output)
    }

    override fun detectOnce(input: IntentInput, output: IntentOutput) {
        if (output.shouldContinue()) {
            getNext()?.detectOnce(input, output)
        }
    }

    override fun setNext(next: Detector?) {
        nextDetector = next
    }

    open fun getNext(): Detector? {
        return nextDetector
    }

    /**
     * Synchronized so that clear and addAll run as one step against other setSupports calls.
     */
    @Synchronized
    override fun setSupports(typeList: List<IntentType>) {
        supportList.clear()
        supportList.addAll(typeList)
    }

    override fun toString(): String {
        // Recurses through the chain, so the string lists every following name and ends in null.
        return "$name -> ${getNext()}"
    }

    override fun release() {

    }

}
