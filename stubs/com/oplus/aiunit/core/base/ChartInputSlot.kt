// Stand-in for the AI-unit SDK's chart input slot: the request handed to the chart-extraction unit.
package com.oplus.aiunit.core.base

open class ChartInputSlot(aiContext: AiContext) : InputSlot(aiContext)
