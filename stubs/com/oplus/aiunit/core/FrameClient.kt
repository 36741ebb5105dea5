// Stand-in for the AI-unit SDK's frame client: a base client whose typed detector the task uses directly.
package com.oplus.aiunit.core

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.InputSlot
import com.oplus.aiunit.core.base.OutputSlot

open class FrameClient<I : InputSlot, O : OutputSlot>(context: Context, frameDetector: FrameDetector<I, O>, tag: String) :
    BaseClient<I, O>(context, frameDetector, tag) {

    @JvmField
    val detector: FrameDetector<I, O> = frameDetector

    fun <T> execute(block: () -> T): T = block()
}
