package qc

/** The processors of travel-engine data pushes that DataBroadcastReceiver creates by reflection. */
object ProcessorConfig {
    @JvmField
    val DATA_BROADCAST_PROCESSORS = listOf("sc.IntelligenceAbilityProcessor")
}
