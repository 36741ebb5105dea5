// Stand-in for the AI-unit SDK's base client: runs the app's tasks against one detector (one AI unit).
package com.oplus.aiunit.core

import android.content.Context
import android.os.Bundle
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.InputSlot
import com.oplus.aiunit.core.base.OutputSlot
import com.oplus.aiunit.core.common.ErrorCode

@Suppress("UNCHECKED_CAST")
open class BaseClient<I : InputSlot, O : OutputSlot>(
    private val context: Context?,
    private val frameDetector: FrameDetector<*, *>?,
    private val tag: String?
) {
    fun getContext(): Context = context!!

    fun getDetector(): FrameDetector<I, O> = frameDetector as FrameDetector<I, O>

    fun getTag(): String = tag.orEmpty()

    fun getQueryExtra(): Bundle = frameDetector?.getExtras() ?: Bundle()

    /** A client made without a unit (the SDK's protected constructors) has none available. */
    fun isAvailable(): Boolean = frameDetector?.isSupported() == true

    fun <T> runTask(task: Task<T>): T? = task.run()

    /** Prepares the unit; kErrorNone when it is there. */
    fun start(): Int =
        if (isAvailable()) ErrorCode.kErrorNone.value() else ErrorCode.kErrorUnitNotAvailable.value()

    /** Lets the unit go; the stand-in holds nothing for the client. */
    fun release() {
    }

    interface Task<T> {
        fun run(): T?
    }
}
