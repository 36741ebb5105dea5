// Stand-in for the AI-unit SDK's slot base: the frame package a slot carries to or from its unit.
package com.oplus.aiunit.core.base

import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.FrameUnit

abstract class BaseSlot(val aiContext: AiContext) {
    val framePackage = FramePackage()

    fun setParam(key: String, value: Any) = framePackage.setParam(key, value)

    fun getParam(key: String): Any? = framePackage.paramPackage.getParam(key)

    fun getParamStr(key: String): String? = framePackage.getParamStr(key)

    fun getFrameUnit(index: Int): FrameUnit? = framePackage.getFrameUnit(index)

    /** The unit's raw answer, a JSON string. */
    fun rawValue(): String? = framePackage.getParamStr(KEY_RESULT)

    companion object {
        const val KEY_RESULT = "package::json_result"
    }
}
