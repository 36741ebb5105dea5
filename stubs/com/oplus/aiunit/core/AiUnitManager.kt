// Stand-in for the AI-unit SDK's manager: the app's questions to the AI-unit service (is a unit there, connect,
// release), answered by the stand-in service (ServiceManager).
package com.oplus.aiunit.core

import android.content.Context
import android.os.Bundle
import com.oplus.aiunit.core.callback.RensaLiaCallback
import com.oplus.aiunit.core.service.ServiceManager

object AiUnitManager {
    /** Whether the unit [unitName] is on the device. */
    fun isSupported(context: Context, unitName: String?): Boolean = ServiceManager.findEngine(unitName) != null

    /** Whether the AI-unit service is at least [version]. */
    fun isSupported(context: Context, version: Int): Boolean = version <= ServiceManager.SERVICE_VERSION

    fun isDeviceSupported(context: Context): Boolean = true

    fun getUnitState(context: Context?, unitName: String?, extras: Bundle?): UnitState =
        UnitState(if (ServiceManager.findEngine(unitName) != null) UnitState.STATE_AVAILABLE else UnitState.STATE_UNSUPPORTED)

    /** Connects to the service; the stand-in service is in this process, so it is connected at once. */
    fun start(context: Context, callback: RensaLiaCallback, sync: Boolean) {
        callback.onServiceConnect()
    }

    /** Drops the connection; the stand-in service holds nothing for the app. */
    fun release() {
    }
}
