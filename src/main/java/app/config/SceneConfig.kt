package app.config

import com.oplus.ointent.api.config.IntentType

/**
 * When SceneManager starts the NLP service for the trigger types: on Android minOsVersion and up,
 * inside the daily window startTime..endTime ("HH:mm"), at once and/or delaySeconds after the
 * service disconnects.
 */
class SceneConfig(
    val minOsVersion: Int,
    val startTime: String,
    val endTime: String,
    val triggerTypes: Array<IntentType>,
    val delaySeconds: Long,
    private val immediate: Boolean,
    private val delay: Boolean
) {
    fun isImmediateEnabled(): Boolean = immediate

    fun isDelayEnabled(): Boolean = delay
}
