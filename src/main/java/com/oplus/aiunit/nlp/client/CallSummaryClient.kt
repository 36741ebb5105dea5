/*
 * Holds two atomic flags that binder callback stubs report through onCallback, returning 1 while a
 * flag is set and 0 otherwise.
 */
package com.oplus.aiunit.nlp.client

import com.oplus.aiunit.core.AIClient
import com.oplus.aiunit.core.ParamPackage
import com.oplus.aiunit.core.base.OutputSlot
import com.oplus.aiunit.core.callback.IProcessCallback
import slot.TextInputSlot
import java.util.concurrent.atomic.AtomicBoolean

class CallSummaryClient protected constructor() : AIClient<TextInputSlot, OutputSlot>() {
    companion object {
    }

    interface SummaryCallback {
    }

    /**
     * Starts false, so CallEndCallback answers 0 until the flag is set.
     */
    private val callEndFlag = AtomicBoolean(false)

    /**
     * AtomicBoolean lets binder threads read the latest value without locking.
     */
    private val stopSummaryFlag = AtomicBoolean(false)

    internal var summaryCallback: SummaryCallback? = null

    inner class CallEndCallback: IProcessCallback.Stub() {
        override fun name(): String {
            // This name identifies the stub that reports callEndFlag.
            return "stop_call_callback"
        }

        override fun onCallback(paramPackage: ParamPackage): Int {
            // The package argument is ignored, and the answer depends only on the flag.
            return if(callEndFlag.get()) 1 else 0
        }
    }

    inner class StopSummaryCallback: IProcessCallback.Stub() {
        override fun name(): String {
            return "stop_summary_callback"
        }

        override fun onCallback(paramPackage: ParamPackage): Int {
            // Returns 1 only while stopSummaryFlag is true.
            return if(stopSummaryFlag.get()) 1 else 0
        }
    }
}
