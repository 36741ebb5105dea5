package app.detector2

import app.detect.RecognizeConfig
import app.intent.IntentInput
import app.intent.IntentOutput

/**
 * A recognition scene: it prepares the input and output of a text and runs its detectors on them.
 */
interface Detector {

    fun prepare(text: String, options: RecognizeConfig): Pair<IntentInput, IntentOutput>

    fun detect(input: IntentInput, output: IntentOutput)

    fun release()

    fun process(text: String, options: RecognizeConfig): Pair<IntentInput, IntentOutput> {
        val pair = prepare(text, options)
        detect(pair.first, pair.second)
        return pair
    }

    /**
     * Hands the intents over in the order they stand in the text.
     */
    fun postProcess(input: IntentInput, output: IntentOutput) {
        output.sortByPosition()
    }
}
