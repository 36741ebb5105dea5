package ability

import com.oplus.travelengine.common.entity.IntelligenceAbilityConfig

/** Receives the travel engine's intelligence-ability configuration. */
fun interface IntelligenceAbilityConfigListener {
    fun onConfig(config: IntelligenceAbilityConfig?)
}
