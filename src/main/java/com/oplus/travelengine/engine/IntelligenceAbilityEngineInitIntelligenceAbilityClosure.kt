/*
 * Packages a config request as a no-argument function that asks the ability interface for the
 * intelligence ability config.
 */
package com.oplus.travelengine.engine

import ability.IntelligenceAbilityConfigListener

internal class IntelligenceAbilityEngineInitIntelligenceAbilityClosure(private val listener: IntelligenceAbilityConfigListener?): () -> Unit {
    override fun invoke() {
       // Skips the request when getAbilityInterface returns null.
       IntelligenceAbilityEngine.getAbilityInterface()?.getIntelligenceAbilityConfig(listener)
    }
}
