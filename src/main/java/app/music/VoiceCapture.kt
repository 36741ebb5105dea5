package app.music

import android.media.projection.MediaProjection
import android.os.Build

/**
 * Common contract for audio sources; callers get one from create() and drive it with start() and
 * stop().
 */
abstract class VoiceCapture {

    /**
     * Set capture policy, only applied above Android 10 (Q)
     */
    abstract fun setCapturePolicy()

    /**
     * Initialize record.
     */
    abstract fun initialize()

    /**
     * Start capture and generate data
     */
    abstract fun start()

    /**
     * Deal with state machine and state transition
     */
    abstract fun processStatus()

    /**
     * Stop audio capture and release resources.
     */
    abstract fun stop()

    companion object {
        /**
         * Create audio capture, above Android 10 (Q) the media projection is required
         */
        fun create(mediaProjection: MediaProjection?, onVoiceGet: (ByteArray) -> Unit): VoiceCapture {
            // Above Android 10 a null projection throws here, since playback capture cannot be
            // built without it.
            return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                InternalAudioCapture(
                    mediaProjection!!,
                    onVoiceGet
                )
            } else {
                // At Android 10 and below no projection is passed, and the microphone is used.
                InternalAudioCapture(
                    voiceCallback = onVoiceGet
                )
            }
        }
    }
}
