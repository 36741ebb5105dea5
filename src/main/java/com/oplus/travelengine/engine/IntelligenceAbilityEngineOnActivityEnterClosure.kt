/*
 * Packages an app-enter event as a no-argument function that forwards it to the ability interface,
 * then checks the service connection.
 */
package com.oplus.travelengine.engine

import com.oplus.travelengine.common.entity.EngineAppEnterInfo

internal class IntelligenceAbilityEngineOnActivityEnterClosure(private val enterInfo: EngineAppEnterInfo?): () -> Unit {
    override fun invoke() {
        IntelligenceAbilityEngine.getAbilityInterface()?.onActivityEnter(enterInfo)
        // Runs whether or not an interface was found on the line above.
        IntelligenceAbilityEngine.checkServiceConnected()
    }
}
