/*
 * Drives article read-aloud on top of one AudioPlayer. setText splits the text into sections, and
 * playSections queues the sections from a start point and speaks the first one. Each onRequestMore
 * from the player then feeds the next queued section. Each onSegmentEnd advances currentSection
 * and reports it to the TtsListener; after the last section it sets the finished flag and stops
 * the player. Audio focus is requested when speaking starts or resumes, and focus changes pause,
 * resume or duck the music stream volume. Network checks run before speaking and show a toast and
 * pause when they fail.
 */
package com.coloros.sylabex.repository.helper.tts

import android.content.Context
import android.media.AudioManager
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.ReadManager
import com.coloros.sylabex.ui.ttsArtical.LocalToast
import com.coloros.sylabex.ui.ttsArtical.TTSPlayService
import app.util2.DelayExecutor as AppThreads
import com.coloros.sylabex.util.ColorNetworkUtil as ConfigUtils
import app.util2.Logger as LogUtil
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.coloros.sylabex.util.splitNonBlank
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "TtsHelper"

class TtsHelper : AudioManager.OnAudioFocusChangeListener {
    /**
     * createPlayer ties the player's callbacks to this helper's section state and listener.
     */
    private var player = createPlayer()

    var mListener: TtsListener? = null
    
    /**
     * Returns the shared flag itself, so callers see and can change the same value that
     * onSegmentEnd sets and playSections clears.
     */
    fun getFinishedFlag(): AtomicBoolean {
        return finished
    }
    
    private var mSections: List<String>? = null
    val sectionTexts: List<String>?
        get() = mSections
    /**
     * Index of the section being spoken; playSections sets it and each onSegmentEnd advances it.
     */
    var currentSection = 0
    private var mCurrentSentencePos = 0
    var currentPosition = 0
    private var isPlaying50 = false
    val sectionList: List<String>?
        get () = mSections
    private var mStringBuffer = ""

    private var finished = AtomicBoolean(false)
    fun setText(string: String) {
        mStringBuffer = string
        // Replaces the sections but leaves currentSection and the queued sentences unchanged.
        mSections = string.splitNonBlank("\n").toSectionList()
    }
    
    private var toast: LocalToast? = null
    private val mAudioManager: AudioManager by lazy {
        SylaBexApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    private var savedVolume = 0
    private var pausedByFocusLoss = false
    private var lastUiMode = -1

    private fun showToast(msgResId: Int, duration: Int = 0) {
        AppThreads.runOnUiThread {
            val currentUiMode: Int =
                SylaBexApplication.getAppContext().resources.configuration.uiMode
            // A new toast is built when none exists or the UI mode changed since the last one, for
            // example a switch to night mode. Otherwise the existing toast is reused with the new
            // text.
            if (toast == null || currentUiMode != lastUiMode) {
                lastUiMode = currentUiMode
                toast =
                    LocalToast.makeText(SylaBexApplication.getAppContext(),
                        ResourceUtil.getString(msgResId),
                        duration)
            } else {
                toast?.setText(ResourceUtil.getString(msgResId))
                toast?.setDuration(duration)
            }
            toast?.show()
        }

    }

    private fun createPlayer(): AudioPlayer {
        val player = AudioPlayer()
        player.callback = object : PlaybackCallback {
            override fun onStart() {
                mListener?.onSectionStart(currentSection)
                LogUtil.debug(TAG, "onStart mCurrentSections:$currentSection")
            }

            override fun onResume() {
                mListener?.onResume()
            }

            override fun onPause() {
                mListener?.onPause()
            }

            // The player calls this when its buffer runs low and no request is pending, so
            // sections are sent one at a time.
            override fun onRequestMore() {
                playNextSentence()
            }

            override fun onStatus(code: Int, msg: String?) {
                LogUtil.debug(TAG, "code $code msg $msg")
                stopAfterError = true
                // -1000: network unavailable
                if (code == -1000) {
                    // A network failure only pauses, so resumeSpeaking can carry on later; any
                    // other code stops playback.
                    player.pause()
                    showToast(R.string.tts_play_request_network_error)
                    getAudioManagerInstance().abandonAudioFocus(this@TtsHelper)
                    UserDataCollectionUtil.reportListenArticleInterrupt("disconnect")
                } else {
                    player.stop()
                    UserDataCollectionUtil.reportListenArticleInterrupt(msg!!)
                }
            }

            override fun onStop() {
                mListener?.onStop()
            }

            override fun onSegmentEnd() {
                LogUtil.debug(TAG, "onOneSegmentEnd, currentSection:$currentSection")
                // Example: with 3 sections lastIndex is 2, so the segment end in section 2 sets
                // finished and stops, while earlier ones step currentSection by one. With no
                // sections lastIndex is -1 and the finishing branch runs.
                val lastIndex = (sectionList?.size ?: 0) - 1
                if (currentSection >= lastIndex) {
                    currentSection = lastIndex
                    mListener?.onSectionChange(currentSection, 0, sectionList?.get(lastIndex))
                    finished.set(true)
                    UserDataCollectionUtil.reportPlayerOperate(null, null, null, null, null, "true")
                    player.stop()
                } else {
                    currentSection += 1
                    mListener?.onSectionChange(currentSection, 0, sectionList?.get(currentSection))
                }
            }
        }
        return player
    }

    private fun getAudioManagerInstance(): AudioManager {
        return mAudioManager
    }

    private fun isAllowedToPlay(): Boolean {
        if (!ConfigUtils.isNetworkConnected()) {
            showToast(R.string.tts_play_request_network_error)
            player.pause()
            return false
        }
            return true
    }

    /**
     * Example: with 3 sections, calIndex 1 and extraIndex 5, the queue holds sections 1 and 2.
     * Section 1 is spoken from character 5, and section 2 follows on the next onRequestMore. An
     * out-of-range start does nothing, and the result is true in every case.
     */
    private fun playSections(calIndex: Int, extraIndex: Int = 0, isStop: Boolean = true): Boolean {
        isPlaying50 = true
        var sarSecAlert = calIndex
        var sarPosAlert = extraIndex
        // A pending jump from ReadManager overrides both arguments.
        if (ReadManager.needJumpToScreenStartRead()) {
            sarSecAlert = ReadManager.jumpSection() ?: 0
            sarPosAlert = ReadManager.jumpPosition() ?: 0
            LogUtil.debug(TAG, "need JumpToScreenStartRead")
        }
        mSections?.let { section ->
            LogUtil.debug(TAG, "play, sarSecAlert: $sarSecAlert, sarPosAlert: $sarPosAlert, mSection size: ${section.size}")
            if (sarSecAlert < section.size && sarPosAlert < section[sarSecAlert].length) {
                // Clearing first drops sections left from an earlier run, so they are not spoken
                // after the new start.
                pendingSentences.clear()
                pendingSentences.addAll(section.subList(sarSecAlert, section.size))
                pendingSentences.poll()?.let {
                    player.speak(it, sarPosAlert, isStop)
                    finished.set(false)
                }
                currentSection = sarSecAlert
                mListener?.onSectionPlay(sarSecAlert)
            }
        }
        return true
    }

    fun playFrom(sectionPos: Int, sarPosAlert: Int): Boolean {
        return playSections(sectionPos, sarPosAlert, true)
    }

    /**
     * Sections still to be sent, in order; filled by playSections and drained one at a time by
     * playNextSentence.
     */
    private val pendingSentences = ConcurrentLinkedQueue<String>()
    private var stopAfterError = false


    private fun playNextSentence() {
        if (isAllowedToPlay()) {
            // Does nothing once the queue is empty; the last onSegmentEnd then stops playback.
            pendingSentences.poll()?.let {
                player.speak(it, 0, false)
            }
        }
    }

    fun startSpeaking() {
        // Focus is requested before playback begins, so focus changes reach onAudioFocusChange
        // while speaking.
        getAudioManagerInstance().requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        // When the content view still has to jump to the on-screen start, playback waits for
        // ReadManager's jump callback. playSections then reads the jump section and position.
        if (ReadManager.isContentViewFlag()&&ReadManager.needJumpToScreenStartRead()) {
            ReadManager.setContentViewFlag(false)
            LogUtil.debug(TAG, "setContentViewFlag flag false")
            ReadManager.setJumpCallback(object : ReadManager.JumpCallback {
                override fun onJump() {
                    playSections(0)
                    ReadManager.notifyJumpFinished()
                    LogUtil.debug(TAG, "tts helper callback JumpToReadManager calIndex")
                }
            })
        } else {
            playSections(0)
            LogUtil.debug(TAG, "do not wait deal text")
        }
    }
 
    fun stopSpeaking() {
        getAudioManagerInstance().abandonAudioFocus(this)
        player.stop()
    }

    fun replay() {
        // playFrom passes resetPlayback true, so queued audio and counters are dropped before
        // speaking again.
        playFrom(currentSection, mCurrentSentencePos)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        LogUtil.debug(TAG, "onAudioFocusChange:$focusChange")
        var focusChangeLatest = focusChange
        // a flagged permanent loss is handled as a regain
        if (TTSPlayService.ignoreFocusLoss && focusChangeLatest == AudioManager.AUDIOFOCUS_LOSS) {
            focusChangeLatest = AudioManager.AUDIOFOCUS_GAIN
        }
        // The flag is cleared on every focus change, so it affects at most one loss.
        TTSPlayService.ignoreFocusLoss = false
        when (focusChangeLatest) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Only a pause caused by a focus loss is resumed on regain; a pause made by the
                // user stays in place.
                if (pausedByFocusLoss) {
                    pausedByFocusLoss = false
                    resumeSpeaking()
                }
                val streamVolume =
                    getAudioManagerInstance().getStreamVolume(AudioManager.STREAM_MUSIC)
                // The volume is restored only if it is still at the ducked level. Example: saved
                // 10 is ducked to 5 and comes back to 10, but if the user set 7 meanwhile it stays
                // 7. Integer halving turns 7 into 3.
                if (savedVolume > 0 && streamVolume == savedVolume / 2) {
                    getAudioManagerInstance().setStreamVolume(AudioManager.STREAM_MUSIC,
                        savedVolume,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
                }
                savedVolume = 0
                LogUtil.debug(TAG, "gain focus")
            }

            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // isDestroy is false here, so focus is kept and only the player pauses.
                pauseAndAbandonFocus()
                pausedByFocusLoss = true
                LogUtil.debug(TAG, "lost focus")
                UserDataCollectionUtil.reportListenArticleInterrupt("mic_using")
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                val streamVolume2 =
                    getAudioManagerInstance().getStreamVolume(AudioManager.STREAM_MUSIC)
                // A zero volume is left alone and savedVolume stays 0, so the gain branch restores
                // nothing.
                if (streamVolume2 > 0) {
                    savedVolume = streamVolume2
                    getAudioManagerInstance().setStreamVolume(AudioManager.STREAM_MUSIC,
                        (savedVolume / 2).toInt(),
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
                }
                LogUtil.debug(TAG, "audiofocus loss transient can duck")
            }
        }
    }

    fun isPlayingNow(): Boolean {
        // True only once playSections has run and the track is not stopped.
        return isPlaying50 && !player.isTrackStopped
    }

    /**
     * isDestroy also gives up audio focus; the default only pauses the player.
     */
    fun pauseAndAbandonFocus(isDestroy: Boolean = false) {
        if (isDestroy) {
            getAudioManagerInstance().abandonAudioFocus(this)
        }
        player.pause()
    }

    fun releasePlayer() {
        player.release()
    }

    fun resumeSpeaking() {
        if (isAllowedToPlay()) {
            getAudioManagerInstance().requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            // Once the last section has finished, resuming starts over from the first section
            // instead of continuing the player.
            if (finished.get()) {
                playFrom(0,0)
            } else {
                player.resume()
            }
        }
    }
}
