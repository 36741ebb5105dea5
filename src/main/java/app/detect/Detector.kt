package app.detect

import app.intent.IntentInput
import app.intent.IntentOutput
import com.oplus.ointent.api.config.IntentType

/**
 * One link of a detector chain: it adds its intents to the output and hands on to the next link.
 */
interface Detector {
    val name: String

    fun init()

    fun detectAll(input: IntentInput, output: IntentOutput)

    fun detectOnce(input: IntentInput, output: IntentOutput)

    fun setNext(next: Detector?)

    fun setSupports(typeList: List<IntentType>)

    fun release()
}
