/*
 * Loads one sound clip into a SoundPool and plays it on request. loadSound builds a pool limited
 * to one stream and stores the pool and sound id in this object's fields. playSound reads them
 * back through the getters, stops the last stream it started, and plays again at the fixed volume
 * of 1.0. Playback happens only when the audio manager is missing or the ringer is in normal mode.
 * It is skipped entirely when CommonUtils.isOverUAndNoPad(false) is true.
 */
package app.util2

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool

import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.util.CommonUtils

object ComponentInitializer {
    private val audioManagerLazy: AudioManager by lazy {
        SylaBexApplication.holder.getSceneObjectFactory()
            .getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private var volume = 1.0f
    private var soundPool: SoundPool? = null
    /**
     * Zero until a load succeeds; playSound treats any value above zero as a loaded clip.
     */
    private var soundId = 0
    /**
     * Id of the last stream started by playSound, kept so the next call can stop it before playing
     * again.
     */
    private var streamId = 0

    fun getStreamId() = streamId

    fun getSoundId() = soundId

    fun getSoundPool() = soundPool

    fun getVolume() = volume

    fun setStreamId(newStreamId: Int) {
        streamId = newStreamId
    }

    private fun getAudioManager(): AudioManager? {
        return audioManagerLazy
    }

    private fun isSilentMode(): Boolean {
        val audioManager = getAudioManager()
        // True when no AudioManager is available or the ringer mode is normal; vibrate and silent
        // ringer modes give false.
        return audioManager == null || audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL
    }

    fun loadSound() {
        Logger.logDebug("SoundPoolUtil", "initSound start...")
        try {
            val attr: AudioAttributes =
                AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build()
            // One stream at a time, so a new play replaces the old one rather than mixing with it.
            soundPool =
                SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attr).build()
            soundId =
                soundPool!!.load(
                    SylaBexApplication.holder.getSceneObjectFactory(),
                    R.raw.shot_sound, 0
                )
        } catch (e: Exception) {
            Logger.logErrorWithThrowable("SoundPoolUtil", "initSound exception :", e)
        }
        // A failed build or load leaves soundId at its previous value, 0 on first use, which is
        // logged as a failure here.
        if (soundId > 0) {
            Logger.logDebug("SoundPoolUtil", "initSound ok, mSoundId =$soundId")
        } else {
            Logger.logError(
                "SoundPoolUtil",
                "initSound failed to load sound, mSoundId =$soundId"
            )
        }
    }

    fun playSound() {
        if (CommonUtils.isOverUAndNoPad(false)) {
            return
        }
        val querySoundEffectsEnabled: Boolean = isSilentMode()
        if (querySoundEffectsEnabled) {
            if (streamId > 0) {
                soundPool?.stop(streamId)
            }
            // True when the pool or clip is missing; then the play attempt waits 450 ms, otherwise
            // it runs at once.
            val isSoundPoolReady = soundPool == null || soundId == 0
            val delay = if (isSoundPoolReady) 450L else 0L
            DelayExecutor.runDelayed(delay){
                // The fields are read again when the task runs, so a loadSound that finishes
                // within the delay still lets the clip play.
                if (getSoundPool() != null && getSoundId() > 0) {
                   val pool = getSoundPool()!!
                   setStreamId(pool.play(getSoundId(), getVolume(), getVolume(), 0, 0, 1f))
                   Logger.logDebug("SoundPoolUtil", "playSound: mPlaySoundResult = ${getStreamId()}")
                } else {
                    Logger.logDebug("SoundPoolUtil", "the object mSoundPool is not ready")
                }
            }

        } else {
            Logger.logDebug(
                "SoundPoolUtil",
                "playSound : querySoundEffectsEnabled = ${querySoundEffectsEnabled}"
            )
        }
    }
}
