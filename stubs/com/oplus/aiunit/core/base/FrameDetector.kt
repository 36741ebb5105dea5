// Stand-in for the AI-unit SDK's frame detector: the client side of one AI unit, named by the unit. Its requests are
// served by the engine that the stand-in service (ServiceManager) holds for that name.
package com.oplus.aiunit.core.base

import android.content.Context
import android.os.Bundle
import com.oplus.aiunit.core.AiUnitManager
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.callback.IAIMessenger
import com.oplus.aiunit.core.common.ErrorCode
import com.oplus.aiunit.core.service.ServiceManager

@Suppress("UNCHECKED_CAST")
abstract class FrameDetector<I : InputSlot, O : OutputSlot>(context: Context, val name: String?) : AiContext {
    @JvmField
    protected val mContext: Context = context

    private var messenger: IAIMessenger? = null

    /** Where the unit sends the answers it streams. */
    fun setMessenger(messenger: IAIMessenger) {
        this.messenger = messenger
    }

    fun getMessenger(): IAIMessenger? = messenger

    open fun getSizeLimits(): IntArray = intArrayOf()

    /** The requirements sent with each query about the unit. */
    open fun getExtras(): Bundle = Bundle()

    open fun createInputSlot(): I = FrameInputSlot(this) as I

    open fun createOutputSlot(): O = OutputSlot(this) as O

    open fun isSupported(): Boolean = AiUnitManager.isSupported(mContext, name)

    fun process(iSlot: InputSlot, oSlot: OutputSlot): Int {
        val framePackage = FramePackage()
        process(iSlot, oSlot, framePackage)
        return framePackage.errorCode
    }

    /** Runs the unit's engine unless [framePackage] already holds an error; its error code goes into [framePackage]. */
    open fun process(iSlot: InputSlot, oSlot: OutputSlot, framePackage: FramePackage) {
        if (framePackage.errorCode != ErrorCode.kErrorNone.value()) return
        val engine = ServiceManager.findEngine(name)
        framePackage.setErrorCode(engine?.process(this, iSlot, oSlot) ?: ErrorCode.kErrorUnitNotAvailable)
    }
}
