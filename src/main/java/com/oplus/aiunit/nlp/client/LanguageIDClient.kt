/*
 * Wraps a language-identification detector so that one call returns the language entities detected
 * in text.
 */
package com.oplus.aiunit.nlp.client

import android.content.Context
import app.nlp.NlpEntity
import com.oplus.aiunit.core.AIClient
import com.oplus.aiunit.core.base.FrameDetector
import detector.LanguageIdentifyDetector
import slot.LanguageOutputSlot
import slot.TextInputSlot

/**
 * LanguageIdentifyDetector适配类
 */
class LanguageIDClient(context: Context) :
    AIClient<TextInputSlot, LanguageOutputSlot>(context, LanguageIdentifyDetector(context), "LanguageIDClient") {
    companion object {
    }

    fun detectLanguages(
        text: String,
        enhance: Boolean = true,
    ): List<NlpEntity> {
        // The slots are built, filled and read inside a Task that execute runs, and its return
        // value is the result list.
        return execute(object : AIClient.Task<List<NlpEntity>> {
            override fun run(): List<NlpEntity> {
                val detector: FrameDetector<*, *> = getDetector()
                // The casts expect TextInputSlot and LanguageOutputSlot, and any other type throws
                // ClassCastException.
                val input = detector.createInputSlot() as TextInputSlot
                val out = detector.createOutputSlot() as LanguageOutputSlot
                input.setText(text)
                // The Boolean is passed as the string "true" or "false", and a caller that omits
                // enhance gets "true".
                input.setParam("language_enhance_filter", enhance.toString())
                detector.process(input, out)
                // The results are read only after process has filled the output slot.
                return out.getResults()
            }
        })
    }

}
