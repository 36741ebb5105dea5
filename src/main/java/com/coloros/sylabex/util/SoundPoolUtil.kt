/*
 * Plays one short prompt sound through a SoundPool that allows a single stream and is loaded from
 * a raw resource. initSound must run first, because it builds the pool and stores the load id.
 * playSound reads that shared state, checks a platform gate and the ringer mode, stops the stream
 * from the previous play, and then posts playback to AppThreads.runDelayed.
 */
package com.coloros.sylabex.util

import app.util2.DelayExecutor as AppThreads
import app.util2.Logger as LogUtil
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R

/**
 * 提示音效播放工具
 */
object SoundPoolUtil {
    private const val TAG = "SoundPoolUtil"
    // 音效资源ID
    private var soundId = 0

    private var soundPool: SoundPool? = null
    private var volume: Float = 1.0f/*播放音量*/

    // AudioManager 懒加载
    private val audioManager: AudioManager? by lazy {
        SylaBexApplication.appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    // 上次播放返回的流ID
    private var playSoundResult: Int = 0

    // 系统是否允许播放该音效（响铃模式为普通）
    private val isSoundEnabled: Boolean
        // 如果未获取到AudioManager, 默认提供音效
        get() {
            val manager = audioManager
            // A missing AudioManager counts as enabled, and only RINGER_MODE_NORMAL passes, so
            // silent and vibrate modes skip the sound.
            return manager == null || manager.ringerMode == AudioManager.RINGER_MODE_NORMAL
        }

    /**
     * 初始化音效资源
     */
    fun initSound() {
        LogUtil.debug(TAG, "initSound start...")

        try {
            soundPool = SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build())
                .build()

            // SoundPool loads asynchronously, so a positive id means the load was queued, not that
            // the sound is ready to play.
            soundId = soundPool!!.load(
                SylaBexApplication.appContext,
                R.raw.tts_conflict_sound,
                0
            )
        } catch (e: Exception) {
            LogUtil.error(TAG, "initSound exception :", e)
        }

        // soundId stays 0 if the builder or load threw, because the assignment never ran.
        if (soundId > 0) {
            LogUtil.debug(TAG, "initSound ok, mSoundId =$soundId")
        } else {
            LogUtil.warn(TAG, "initSound failed to load sound, mSoundId =$soundId")
        }
    }

    /**
     * 播放提示音
     */
    fun playSound() {
        if (CommonUtils.isOverUAndNoPad(false)) {
            return
        }
        val soundEnabled = isSoundEnabled
        if (soundEnabled) {
            // 停止上一次播放的音效
            if (playSoundResult > 0) {
                // Because the pool allows one stream, stopping the previous stream id keeps
                // repeated calls from overlapping.
                soundPool?.stop(playSoundResult)
            }
            // SoundPool 尚未就绪时延迟播放
            val delayMillis = if (soundPool == null || soundId == 0) 450L else 0L
            AppThreads.runDelayed(delayMillis) {
                if (soundPool != null && soundId > 0) {
                    // play returns 0 on failure, so the next call skips stop.
                    playSoundResult = soundPool!!.play(soundId, volume, volume, 0, 0, 1.0f)
                    LogUtil.debug(TAG, "playSound: mPlaySoundResult = $playSoundResult")
                } else {
                    LogUtil.debug(TAG, "the object mSoundPool is not ready")
                }
            }
        } else {
            LogUtil.debug(TAG, "playSound : querySoundEffectsEnabled = $soundEnabled")
        }
    }
}
