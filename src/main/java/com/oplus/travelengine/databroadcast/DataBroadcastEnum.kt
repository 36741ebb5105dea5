/*
 * Lists the data broadcast kinds, each carrying an integer processor type and optional rux and
 * metadata keys.
 */
package com.oplus.travelengine.databroadcast

enum class DataBroadcastEnum(
    val processorType: Int,
    val ruxKey: String = "",
    val metaDataKey: String = ""
) {
    ADDRESS_FINDER(1, "addressFinder", "com.oplus.travelengine.sdk.metedata.ADDRESS_FINDER_LISTENER"),

    INTELLIGENCE_ABILITY(2,"intelligenceAbilityConfig", "com.oplus.travelengine.sdk.metedata.INTELLIGENCE_ABILITY_LISTENER"),


    /**
     * This and the later entries give only a processor type, so both keys keep their defaults.
     */
    IM_NOTIFICATION(3),


    IM_NOTIFICATION_CONFIG(4),

    WECHAT_BIND_NOTIFY(5),
}
