/*
 * Reads text aloud section by section through an AudioPlayer and keeps audio focus in step with
 * playback. setText splits the text into sections. start or playAt then queues the sections from
 * the chosen index onward and speaks the first one, and each onRequestMoreData from the player
 * speaks the next queued section. onWord records the offset inside the current section and
 * onComplete advances currentSection, so resume can restart from that pair. While
 * JumpToReadManager reports it is started, its stored section and offset replace the requested
 * start point.
 */
package tts.audio

import android.content.Context
import android.media.AudioManager
import app.sylabex.JumpToReadManager
import app.util2.DelayExecutor
import app.util2.Logger
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.ui.ttsArtical.LocalToast
import com.coloros.sylabex.util.ColorNetworkUtil
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.coloros.sylabex.util.splitNonBlank
import tts.audio.TextSplitter.prepareSegments
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "TtsHelper"

/**
 * TTS 播放器，负责持有 [AudioPlayer]、音频焦点管理，以及按段落驱动播放流程。
 */
class TtsPlayer : AudioManager.OnAudioFocusChangeListener {
    /** 对外当前播放的文本分段；为空表示尚未完成分段。 */
    val segments: List<String>?
        get() = sections

    /** 与 [segments] 相同的文本分段。 */
    val sectionList: List<String>?
        get() = sections

    /** 当前段落在完整文本分段中的索引。 */
    var currentSection = 0

    /** 当前段落内部的播放偏移，用于暂停后恢复。 */
    var playPosition = 0

    private val audioManager by lazy {
        SylaBexApplication.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private var sections: List<String>? = null
    var listener: ExtendedPlayerListener? = null

    /**
     * Built once at construction, and its callbacks read and write this object's section state.
     */
    private var player: AudioPlayer = createPlayer()

    private var playing = false
    private var ready = false
    private var text: String = ""

    /**
     * Holds the volume from before ducking so that AUDIOFOCUS_GAIN can restore it; 0 means there
     * is nothing to restore.
     */
    private var savedVolume = 0
    private var pausedByFocusLoss = false
    private var sourceType = 0

    private var ttsView: LocalToast? = null
    private var uiMode = -1

    /** 标记全部段落已播完，下次恢复播放时从头开始。 */
    var jumpPending = AtomicBoolean(false)
        private set

    /**
     * Holds the sections still to be spoken after the current one. playFrom refills it and
     * playNextSegment drains it one section at a time. Being a concurrent queue, it needs no extra
     * lock.
     */
    private val pendingSegments = ConcurrentLinkedQueue<String>()

    /** 是否正在播放。 */
    val isPlaying: Boolean
        get() = playing && !player.isStopped

    /**
     * 显示 TTS 相关提示；界面模式未变时复用同一个 [LocalToast]。
     */
    private fun updateTtsView(resId: Int, duration: Int = 0) {
        DelayExecutor.runDelayed {
            val configuration = SylaBexApplication.context.resources.configuration
            val newUiMode = configuration.uiMode
            // uiMode is recorded whenever a toast is built, so a changed mode, such as a
            // night-mode switch, gets a fresh toast instead of an update.
            if (ttsView == null || newUiMode != uiMode) {
                uiMode = newUiMode
                ttsView = LocalToast.makeText(
                    SylaBexApplication.context,
                    ResourceUtil.getString(resId),
                    duration
                )
            } else {
                ttsView?.setText(ResourceUtil.getString(resId))
                ttsView?.setDuration(duration)
            }
            ttsView?.show()
        }
    }

    private fun createPlayer(): AudioPlayer = AudioPlayer().apply {
        setListener(object : PlayerListener {
            override fun onStart() {
                listener?.onStart()
                Logger.logDebug(TAG, "onStart===")
            }

            override fun onRequestMoreData() {
                // Only takes the next queued section, because currentSection moves in onComplete
                // instead.
                playNextSegment()
            }

            override fun onWord(word: Int, str: String) {
                Logger.logDebug(
                    TAG, "mCurrentSections: $currentSection" +
                            ", totalSectionSize:${segments?.size} playPosition: $word, word:$str"
                )
                // Saved so that resume can restart this section from the last reported offset. The
                // progress is then passed on through the listener's onError callback.
                playPosition = word
                listener?.onError(currentSection, playPosition, segments?.get(currentSection))
            }

            override fun onPause() {
                listener?.onPause()
            }

            override fun onResume() {
                listener?.onResume()
            }

            override fun onComplete() {
                Logger.logDebug(TAG, "onOneSegmentEnd, currentSection:$currentSection")
                //最后一段
                val size = segments?.size ?: 0
                // Checks against the last index. With three sections, completing section 2 clamps
                // currentSection to 2, reports offset 0, sets jumpPending and stops, while
                // completing section 0 or 1 only increments it.
                if (currentSection >= size - 1) {
                    currentSection = size - 1
                    listener?.onError(currentSection, 0, segments?.get(currentSection))
                    jumpPending.set(true)
                    UserDataCollectionUtil.reportPlayerOperate(null, null, null, null, null, "true")
                    stop()
                } else
                    currentSection++
            }

            override fun onStatus(code: Int, msg: String) {
                Logger.logDebug(TAG, "code $code msg $msg")
                ready = true
                // Status -1000 pauses the player rather than stopping it and gives up focus, so
                // resumePlayback can later call player.resume. Every other status stops playback.
                if (code == -1000) {
                    pause()
                    updateTtsView(R.string.network_error)
                    audioManager.abandonAudioFocus(this@TtsPlayer)
                    UserDataCollectionUtil.reportListenArticleInterrupt("disconnect")
                } else {
                    stop()
                    UserDataCollectionUtil.reportListenArticleInterrupt(msg)
                }
            }

            override fun onStop() {
                listener?.onStop()
            }
        })
    }

    /**
     * 播放前置检查，避免在网络不可用时继续播放。
     */
    private fun canPlay(): Boolean {
        if (!ColorNetworkUtil.instance.isNetworkAvailable) {
            updateTtsView(R.string.network_error)
            player.pause()
            return false
        }
        return true
    }

    /**
     * 预先缓存原文，便于在真正播放前完成分段处理。
     */
    fun setText(text: String) {
        this.text = text
        // Splits on newlines with splitNonBlank and passes the result through prepareSegments.
        // This does not reset currentSection or the queue.
        sections = prepareSegments(text.splitNonBlank("\n"))
    }

    fun updateSourceType(type: Int) {
        sourceType = type
    }

    /**
     * 统一处理 UI 与 Alert 两种播放入口：若存在待生效的 Alert 索引，则优先使用该索引。
     */
    private fun playFrom(sectionIndex: Int, charIndex: Int = 0, flush: Boolean = true): Boolean {
        // Set before any check, so isPlaying can be true even when nothing ends up being spoken.
        playing = true
        val manager = JumpToReadManager
        val resolvedSection: Int
        val resolvedPosition: Int

        // While the manager is started, its stored section and offset override the arguments, and
        // each falls back to 0 when null.
        if (manager.isStarted) {
            resolvedSection = manager.sarSecAlert ?: 0
            resolvedPosition = manager.sarPosAlert ?: 0
            Logger.logDebug(TAG, "need JumpToScreenStartRead")
        } else {
            resolvedSection = sectionIndex
            resolvedPosition = charIndex
        }


        // If setText was never called, nothing is spoken but the call still returns true.
        val data = segments ?: return true

        Logger.logDebug(
            TAG,
            "play, sarSecAlert: $resolvedSection, sarPosAlert: $resolvedPosition, mSection size: ${data.size}"
        )
        // With sections "abc" and "de", playFrom(1, 1) queues only "de", speaks it from offset 1
        // and sets currentSection to 1. playFrom(1, 2) and playFrom(2, 0) fail this check and do
        // nothing.
        if (resolvedSection < data.size && resolvedPosition < data[resolvedSection].length) {
            pendingSegments.clear()
            pendingSegments.addAll(data.subList(resolvedSection, data.size))
            pendingSegments.poll()?.let {
                player.speak(it, resolvedPosition, flush)
                // Clearing the flag means a later resumePlayback continues from where playback is,
                // instead of restarting at section 0.
                jumpPending.set(false)
            }
            currentSection = resolvedSection
        }
        return true
    }

    /**
     * 按指定段落与字符偏移触发播放。
     */
    fun playAt(sectionIndex: Int, charIndex: Int): Boolean =
        playFrom(sectionIndex, charIndex, true)

    /**
     * 播放器请求更多数据时调用，继续朗读下一段。
     */
    private fun playNextSegment() {
        if (!canPlay()) return
        // Later sections always start at offset 0 and pass flush false, while the first section in
        // playFrom passes flush true by default.
        pendingSegments.poll()?.let { player.speak(it, 0, false) }
    }

    /**
     * 从暂停位置恢复播放，默认使用当前段落索引与偏移量。
     */
    fun resume() {
        // Goes through playFrom, so currentSection and playPosition are used only while
        // JumpToReadManager is not started.
        playAt(currentSection, playPosition)
    }

    /**
     * 从第一段开始播放，并请求音频焦点。
     */
    fun start() {
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        val manager = JumpToReadManager
        // Playback waits for the manager's onFinished callback. The playFrom(0) there still uses
        // the manager's stored indices if the manager is still started.
        if (manager.isAlertPending && manager.isStarted) {
            manager.setEnabled(false)
            Logger.logDebug(TAG, "setContentViewFlag flag false")

            manager.setCallback(object : JumpToReadManager.ReadCallback {
                override fun onFinished() {
                    playFrom(0)
                    JumpToReadManager.notifyListener()
                    Logger.logDebug(
                        TAG,
                        "tts helper callback JumpToReadManager calIndex"
                    )
                }
            })
        } else {
            playFrom(0)
            Logger.logDebug(TAG, "do not wait deal text")
        }
    }

    /**
     * 完全停止播放，并释放音频焦点。
     */
    fun stop() {
        audioManager.abandonAudioFocus(this)
        player.stop()
    }

    /**
     * 暂停播放。
     */
    fun pause() {
        player.pause()
    }

    /**
     * 暂停当前播报，可选择是否同时放弃音频焦点。
     */
    fun stopPlayback(shouldReleaseFocus: Boolean = false) {
        // Focus is kept by default, so this listener stays registered to receive a later
        // AUDIOFOCUS_GAIN.
        if (shouldReleaseFocus) {
            audioManager.abandonAudioFocus(this)
        }
        player.pause()
    }

    /**
     * 在音频焦点恢复或手动切换时继续播放。
     */
    fun resumePlayback() {
        if (!canPlay()) return
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        //全部播完后从头播放
        if (jumpPending.get()) {
            playAt(0, 0)
        } else {
            player.resume()
        }
    }

    /**
     * 监听系统音频焦点变化，并在焦点恢复后选择性重置音量。
     */
    override fun onAudioFocusChange(focusChange: Int) {
        Logger.logDebug(TAG, "onAudioFocusChange:$focusChange")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS -> {
                // Both kinds of focus loss pause through stopPlayback's default, so audio focus is
                // not released.
                stopPlayback()
                pausedByFocusLoss = true
                Logger.logDebug(TAG, "lost focus")
                UserDataCollectionUtil.reportListenArticleInterrupt("mic_using")
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                // Halves the volume with integer division, so 9 becomes 4. At volume 0 nothing is
                // saved or changed.
                if (currentVolume > 0) {
                    savedVolume = currentVolume
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        savedVolume / 2,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
                    )
                }
                Logger.logDebug(TAG, "audiofocus loss transient can duck")
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
                // Only a pause from a focus loss is resumed; after ducking playback never stopped.
                if (pausedByFocusLoss) {
                    pausedByFocusLoss = false
                    resumePlayback()
                }
                val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                // Restores the volume only when it is still exactly the halved value, such as 4
                // after ducking from 9, so a volume changed since then is left alone. savedVolume
                // is cleared either way.
                if (savedVolume > 0 && currentVolume == savedVolume / 2) {
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        savedVolume,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
                    )
                }
                savedVolume = 0
                Logger.logDebug(TAG, "gain focus")
            }
        }
    }
}
