/*
 * Records 16-bit PCM audio into an in-memory buffer and passes the buffered bytes to
 * voiceCallback. Above Android Q it captures playback through the given MediaProjection; otherwise
 * it records from the microphone. A CaptureStatus field drives the flow: initialize builds an
 * AudioRecord and sets INITIALIZING, then a delayed check sets READY and runs pendingAction.
 * processStatus in READY starts recording with a background read loop, and start moves to START to
 * drain the buffer into the callback. stop and release return the status to NO_READY, from which
 * processStatus initializes again.
 */
package app.music

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioPlaybackCaptureConfiguration
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.os.Build
import androidx.core.content.ContextCompat
import app.util2.DelayExecutor
import app.util2.Logger
import app.util2.StopRecordEvent
import com.coloros.sylabex.SylaBexApplication
import java.io.ByteArrayOutputStream
import org.greenrobot.eventbus.EventBus

/**
 * InternalAudioCapture
 * 利用MediaProjection实现从内部捕获声音输出
 * 1. 没有录音权限(Manifest.permission.RECORD_AUDIO)时不创建AudioRecord,并发送停止录制事件.
 * 2. Android 10以上通过setAudioPlaybackCaptureConfig捕获播放的声音, Android 10及以下使用麦克风录音.
 */
class InternalAudioCapture(private var mediaProjection: MediaProjection?= null,
                                                private var voiceCallback: (ByteArray) -> Unit = {}) : VoiceCapture() {
    // Obtained from the application instance, so it does not depend on any caller's context.
    private val audioManager = SylaBexApplication.getAppInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var audioRecord: AudioRecord?= null

    private var status = CaptureStatus.STATUS_NO_READY

    // Size in bytes of both the read array and each read request; initialize sets it to at least
    // 48000.
    private var bufferSize = 0

    // Runs once after the delayed check reports READY. processStatus and stop both replace it
    // while INITIALIZING, so the last assignment wins: stop after processStatus makes release run
    // instead of the deferred processStatus.
    private var pendingAction: () -> Unit = {}

    private var retryCount = 0

    // Created when recording starts, filled by the read loop and drained under its own lock in the
    // START branch.
    private var pcmBuffer: ByteArrayOutputStream? = null


    // Must stay below the property declarations, because Kotlin runs initializers and init blocks
    // in text order; placed earlier, the later audioRecord and status initializers would overwrite
    // what initialize sets.
    init {
        // 允许所有应用捕获本应用播放的声音
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // Lets any app capture this app's own playback; setCapturePolicy narrows it to the
            // system only.
            audioManager.allowedCapturePolicy = AudioAttributes.ALLOW_CAPTURE_BY_ALL
        }
        initialize()
    }


    /**
     * Release resources after stop
     */
    private fun release() {
        // The finally block sets NO_READY and clears audioRecord even when stopping throws, so
        // processStatus will rebuild the record; a null audioRecord also ends the read loop.
        try {
            audioRecord?.apply {
                stop()
                release()
            }
            // The projection is stopped and dropped, so a later initialize builds no playback
            // capture config.
            mediaProjection?.stop()
            mediaProjection = null
            pcmBuffer?.apply {
                close()
                reset()
            }
            Logger.i(TAG, "stop mediaProjection")
        }catch (e: Exception) {
            Logger.w(TAG, e.message)
        }finally {
            setStatus(CaptureStatus.STATUS_NO_READY)
            audioRecord = null
        }
    }

    private fun setStatus(newStatus: CaptureStatus) {
        // Every transition is logged.
        Logger.i(TAG, newStatus.toString())
        status = newStatus
    }

    override fun setCapturePolicy() {
        // 仅允许系统捕获本应用播放的声音
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            audioManager.allowedCapturePolicy = AudioAttributes.ALLOW_CAPTURE_BY_SYSTEM
        }
    }

    override fun initialize() {
        try {
            if (ContextCompat.checkSelfPermission(SylaBexApplication.getAppInstance(),
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                // A record that is already READY is reused; any other status builds a new one.
                if (status != CaptureStatus.STATUS_READY) {
                    // Example: if getMinBufferSize gives 640, bufferSize becomes 48000; a negative
                    // error code from it also yields 48000.
                    bufferSize = maxOf(AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
                        CHANNEL_IN_STEREO, AUDIO_FORMAT), 48000)
                    val format = AudioFormat.Builder()
                        .setSampleRate(SAMPLE_RATE_IN_HZ)
                        .setChannelMask(CHANNEL_IN_STEREO)
                        .setEncoding(AUDIO_FORMAT).build()
                    val recordBuilder = AudioRecord.Builder()
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        // With a null projection above Q, this code sets neither a capture config
                        // nor an audio source on the builder.
                        mediaProjection?.let { mediaMaybe ->
                            val config = AudioPlaybackCaptureConfiguration.Builder(mediaMaybe)
                                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                                .addMatchingUsage(AudioAttributes.USAGE_ALARM).build()
                            // Only playback tagged with these four usages is captured.
                            recordBuilder.setAudioPlaybackCaptureConfig(config)
                        }
                    }
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        recordBuilder.setAudioSource(MediaRecorder.AudioSource.MIC)
                    }
                    // A build failure throws and lands in the catch below, which posts
                    // StopRecordEvent.
                    audioRecord = recordBuilder.setAudioFormat(format).build()
                    setStatus(CaptureStatus.STATUS_INITIALIZING)
                    // The readiness check runs later through DelayExecutor rather than in the
                    // caller's stack.
                    DelayExecutor.postDelayed {
                        retryCount = 25
                        // Polls the state without pausing, at most 24 times as retryCount goes
                        // from 25 down to 1.
                        while (audioRecord?.state != AudioRecord.STATE_INITIALIZED && retryCount > 1) {
                            retryCount -= 1
                        }
                        if (audioRecord != null && audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
                            setStatus(CaptureStatus.STATUS_READY)
                            // Runs the action queued by processStatus or stop while status was
                            // INITIALIZING.
                            pendingAction()
                        } else {
                            // On failure pendingAction is kept as it is and not run.
                            setStatus(CaptureStatus.STATUS_NO_READY)
                            Logger.w(TAG, "AudioRecord initial failed")
                        }
                    }
                }
            } else {
                // Without the permission the status is left unchanged and listeners are told to
                // stop recording.
                audioRecord = null
                EventBus.getDefault().post(StopRecordEvent())
            }
        }catch (e: Exception) {
            Logger.e(TAG, "reset Exception:", e)
            audioRecord = null
            EventBus.getDefault().post(StopRecordEvent())
        }
    }

    override fun start() {
        // START makes processStatus hand over what has been buffered so far rather than start
        // recording.
        setStatus(CaptureStatus.STATUS_START)
        processStatus()
    }

    override fun processStatus() {
        when(status) {
            CaptureStatus.STATUS_NO_READY -> {
                // initialize leaves NO_READY when permission is missing or building fails, which
                // ends the recursion; otherwise status is INITIALIZING and the second call queues
                // the deferred work.
                initialize()
                Logger.i(TAG, "reset for STATUS_NO_READY, mStatus is $status")
                if (status != CaptureStatus.STATUS_NO_READY) {
                    processStatus()
                }
            }
            // Defers processStatus until READY; the action clears itself, so it runs only once.
            CaptureStatus.STATUS_INITIALIZING -> {
                // 重置完成，开始其他操作
                pendingAction = {
                    processStatus()
                    pendingAction = {}
                }
            }
            CaptureStatus.STATUS_READY -> {
                audioRecord?.apply {
                    if (state == AudioRecord.STATE_INITIALIZED) {
                        startRecording()
                        // Each recording session starts with a fresh buffer.
                        pcmBuffer = ByteArrayOutputStream()
                    }
                }

                // The read loop runs on DelayExecutor and ends once release clears audioRecord or
                // recording stops.
                DelayExecutor.execute {
                    val audioBytes = ByteArray(bufferSize)
                    while (audioRecord != null && audioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                        // Reads that return ERROR_INVALID_OPERATION are skipped.
                        if (audioRecord?.read(audioBytes, 0 , bufferSize) ==
                            AudioRecord.ERROR_INVALID_OPERATION) continue
                        pcmBuffer?.write(audioBytes)
                    }
                }
            }
            CaptureStatus.STATUS_START -> {
                // With no buffer, for example before recording has ever started, nothing reaches
                // the callback.
                pcmBuffer?.let {
                    // Only the audio since the last hand-over goes out: the buffer starts afresh,
                    // as it does for each recording session.
                    val bytes = synchronized(it) { it.toByteArray().also { _ -> it.reset() } }
                    // Called outside the lock, possibly with an empty array when nothing was read
                    // since the last hand-over.
                    voiceCallback(bytes)
                }
            }
        }
    }

    override fun stop() {
        when(status) {
            // While INITIALIZING, release waits until the delayed check finds the record ready.
            CaptureStatus.STATUS_INITIALIZING -> {
                pendingAction = {
                    release()
                }
            }
            else -> release()
        }
    }

    companion object CustomLiteral {
        private const val TAG = "VoiceGetHelper"
        /**
         * At 8000 samples per second of 16-bit PCM on the mono mask held in CHANNEL_IN_STEREO,
         * that is 16000 bytes per second, so a 48000-byte buffer holds 3 seconds.
         */
        private const val SAMPLE_RATE_IN_HZ = 8000
        private const val CHANNEL_IN_STEREO = AudioFormat.CHANNEL_IN_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
    }

    /**
     * 状态设置
     * NO_READY 未处于捕获状态
     * INITIALIZING 状态初始化中,初始化完成后执行等待中的操作
     * READY AudioRecord已初始化,可以开始录制
     * START 将已捕获的声音数据回调出去
     */
    enum class CaptureStatus {
        STATUS_NO_READY, STATUS_INITIALIZING, STATUS_READY, STATUS_START
    }

}
