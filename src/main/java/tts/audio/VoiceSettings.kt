/*
 * Holds the chosen voice and speed as indices, which are saved through PrefUtil and read back when
 * the object is first used. These indices map to an engine type and a rate multiplier.
 */
package tts.audio

import com.coloros.sylabex.util.PrefUtil

object VoiceSettings {
    var voiceType = PrefUtil.getValue("sp_voice_type", 0); private set
    var voiceSpeed = PrefUtil.getValue("sp_voice_speed", 1); private set
    private val voiceTypes = intArrayOf(0, 4, 5)
    private val speedRates = floatArrayOf(0.5f, 1f, 1.5f, 2f)

    /**
     * Index into 0.5, 1, 1.5 and 2; the default 1 gives 1.0, and a stored index outside 0..3
     * throws.
     */
    @JvmStatic
    val speedRate get() = speedRates[voiceSpeed]

    @JvmStatic
    val voiceEngineType get() = voiceTypes[voiceType]

    @JvmStatic
    fun setVoiceSpeed(speed: Int) {
        voiceSpeed = speed
        PrefUtil.setValue("sp_voice_speed", speed)
    }

    @JvmStatic
    fun setVoiceType(type: Int) {
        voiceType = type
        PrefUtil.setValue("sp_voice_type", type)
    }
}
