package tts.audio

object HeadsetHelper {
    /**
     * Process-wide mutable flag, read and written directly with no synchronization.
     */
    var active = false

    fun setUserPaused(paused: Boolean) {
        active = paused
    }

    /** The reading was paused because the headset went away (not by the user). */
    var pausedByHeadset = false
        private set

    fun setPausedByHeadset(paused: Boolean) {
        pausedByHeadset = paused
    }
}
