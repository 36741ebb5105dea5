package app.detect

import app.intent.IntentInput
import app.intent.IntentOutput

/**
 * Asked after a detector of a chain has run: true stops the rest of the chain.
 */
fun interface DetectFilter {
    fun interrupts(input: IntentInput, output: IntentOutput, detectName: String): Boolean
}
