// Stand-in for the AI-unit SDK's input slot: the request handed to a unit.
package com.oplus.aiunit.core.base

open class InputSlot(aiContext: AiContext) : BaseSlot(aiContext)
