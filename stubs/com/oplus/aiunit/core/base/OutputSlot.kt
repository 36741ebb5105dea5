// Stand-in for the AI-unit SDK's output slot: the answer a unit writes for a request.
package com.oplus.aiunit.core.base

open class OutputSlot(aiContext: AiContext) : BaseSlot(aiContext) {
    open fun getResult(): Any? = rawValue()
}
