// Stand-in for the AI-unit SDK's settings toolkit: the state and the authorisation of a unit, answered by the
// stand-in service.
package com.oplus.aiunit.toolkits

import android.content.Context
import android.os.Bundle
import com.oplus.aiunit.core.AiUnitManager
import com.oplus.aiunit.core.UnitState

object AISettings {
    fun getUnitState(context: Context?, unitName: String?, extras: Bundle?): UnitState =
        AiUnitManager.getUnitState(context, unitName, extras)

    fun getUnitState(context: Context?, unitName: String?): UnitState = getUnitState(context, unitName, null)

    /** 1 when the unit may be used (an on-device unit needs no sign-in), else 0. */
    fun getAuthorizeStatus(context: Context?, unitName: String?): Int =
        if (getUnitState(context, unitName).isEnabled()) 1 else 0
}
