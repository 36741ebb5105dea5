/*
 * Client for chart extraction that keeps an optional result callback and logs result messages.
 */
package com.oplus.aiunit.nlp.client

import android.util.Log
import com.oplus.aiunit.core.AIClient
import com.oplus.aiunit.core.base.ChartInputSlot
import com.oplus.aiunit.core.base.OutputSlot

class AIDocChartExtractClient protected constructor() : AIClient<ChartInputSlot, OutputSlot>() {
    companion object {

    }

    interface ChartExtractCallback {
    }

    /**
     * Nullable and unset by default, so a reader such as ChartExtractMessenger must allow for it
     * being absent.
     */
    internal var callback: ChartExtractCallback? = null

    internal fun notifyResult(msg: String) {
        // The message only goes to the debug log under a fixed tag.
        Log.d("AIDocChartExtractClient", msg)
    }
}
