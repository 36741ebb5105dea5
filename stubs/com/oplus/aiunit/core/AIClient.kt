// Stand-in for the AI-unit SDK's AI client: a base client whose tasks give a result of their own.
package com.oplus.aiunit.core

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.InputSlot
import com.oplus.aiunit.core.base.OutputSlot

open class AIClient<I : InputSlot, O : OutputSlot>(context: Context?, detector: FrameDetector<*, *>?, tag: String?) :
    BaseClient<I, O>(context, detector, tag) {

    /** For the SDK's own clients (their constructors are protected): no context, unit or tag. */
    protected constructor() : this(null, null, null)

    fun <T> execute(task: Task<T>): T = task.run()

    interface Task<T> {
        fun run(): T
    }
}
