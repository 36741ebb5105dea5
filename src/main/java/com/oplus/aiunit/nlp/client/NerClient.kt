package com.oplus.aiunit.nlp.client

import android.content.Context
import com.oplus.aiunit.core.FrameClient
import detector.NerDetector
import app.nlp.AddressMatch as NerResult
import slot.NerInput
import slot.NerOutput

/**
 * Internal constructor, so instances come only from inside this module; the detector is built here
 * from the given context and name.
 */
class NerClient internal constructor(context: Context, name: String) :
    FrameClient<NerInput, NerOutput>(context, NerDetector(context, name), TAG) {

    companion object {
        private const val TAG = "NerClient"
    }

    /**
     * recognize named entities in a sentence
     * @param text the sentence to recognise
     * @param lang the language of the input text
     *
     * @return List<NerResult>
     */
    fun recognize(text: String, lang: Int): List<NerResult> {
        // Each call creates fresh input and output slots, so no state carries over between
        // recognitions.
        return execute {
            val input = detector.createInputSlot()
            val output = detector.createOutputSlot()
            input.setParams(text, lang)
            detector.process(input, output)
            output.getResult()
        }
    }
}
