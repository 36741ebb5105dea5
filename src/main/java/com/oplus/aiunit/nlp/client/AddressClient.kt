/*
 * Wraps an address-extraction detector so that one call turns text into a list of address matches.
 */
package com.oplus.aiunit.nlp.client

import android.content.Context
import app.nlp.AddressMatch
import com.oplus.aiunit.core.AIClient
import com.oplus.aiunit.core.base.FrameDetector
import detector.AddressExtractDetector
import slot.AddressOutputSlot
import slot.TextInputSlot

/**
 * AddressExtractDetector适配类，对外提供地址提取接口
 */
class AddressClient(context: Context) : AIClient<TextInputSlot, AddressOutputSlot>(context, AddressExtractDetector(context), "AddressClient") {
    companion object {
    }

    fun extractAddresses(text: String): List<AddressMatch> {
        // The work runs as an AIClient.Task through execute, which returns whatever run returns.
        return execute(object : AIClient.Task<List<AddressMatch>>{
            override fun run(): List<AddressMatch> {
                val detector: FrameDetector<*, *> = getDetector()
                // These casts assume the detector builds TextInputSlot and AddressOutputSlot, and
                // a different slot type throws ClassCastException.
                val input = detector.createInputSlot() as TextInputSlot
                val out = detector.createOutputSlot() as AddressOutputSlot
                input.setText(text)
                // The detector writes into out, so the results are read only after process
                // returns.
                detector.process(input, out)
                return out.getResults()
            }
        })
    }
}
