package tts.audio

object HeadsetHelper {
    /**
     * Process-wide mutable flag, read and written directly with no synchronization.
     */
    var active = false

    fun setUserPaused(paused: Boolean) {
        active = paused
    }
}
