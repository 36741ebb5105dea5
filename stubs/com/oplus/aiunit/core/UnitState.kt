// Stand-in for the AI-unit SDK's unit state: whether a unit is on the device and may be used.
package com.oplus.aiunit.core

class UnitState(private val state: Int) {
    fun getState(): Int = state

    fun isSupported(): Boolean = state == STATE_AVAILABLE

    fun isEnabled(): Boolean = state == STATE_AVAILABLE

    fun isUnavailable(): Boolean = state == STATE_UNSUPPORTED

    override fun toString(): String = "UnitState[$state]"

    companion object {
        const val STATE_UNSUPPORTED = 0
        const val STATE_AVAILABLE = 1
    }
}
