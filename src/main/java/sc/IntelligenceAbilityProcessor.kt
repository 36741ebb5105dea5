package sc

import ability.IntelligenceAbilityConfigListener
import android.os.Bundle
import com.oplus.travelengine.common.entity.IntelligenceAbilityConfig
import com.oplus.travelengine.databroadcast.DataBroadcastEnum

/** The pushed intelligence-ability configuration, handed to the host's [IntelligenceAbilityConfigListener]. */
class IntelligenceAbilityProcessor : DataProcessor<IntelligenceAbilityConfig>(DataBroadcastEnum.INTELLIGENCE_ABILITY) {

    @Suppress("DEPRECATION")
    override fun read(data: Bundle, key: String): IntelligenceAbilityConfig? = data.getParcelable(key)

    override fun deliver(listener: Any, value: IntelligenceAbilityConfig) {
        (listener as IntelligenceAbilityConfigListener).onConfig(value)
    }
}
