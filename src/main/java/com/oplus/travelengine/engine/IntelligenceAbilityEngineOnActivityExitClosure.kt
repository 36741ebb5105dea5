/*
 * Packages an app-exit event as a no-argument function that forwards it to the ability interface,
 * then checks the service connection.
 */
package com.oplus.travelengine.engine

import com.oplus.travelengine.common.entity.EngineAppExitInfo

internal class IntelligenceAbilityEngineOnActivityExitClosure(private val exitInfo: EngineAppExitInfo?): () -> Unit {
    override fun invoke() {
        IntelligenceAbilityEngine.getAbilityInterface()?.onActivityExit(exitInfo)
        // Runs whether or not an interface was found on the line above.
        IntelligenceAbilityEngine.checkServiceConnected()
    }
}
