package com.coloros.sylabex.repository.helper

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

import com.coloros.sylabex.SylaBexApplication
import app.util2.DelayExecutor as AppThreads
import app.util2.Logger as LogUtil
import app.util2.NoPermissionEvent

import java.io.ByteArrayOutputStream

class VoiceGetBySelfHelper(
    private var mediaProjection: MediaProjection? = null,
    private var onVoiceGet: ((stream: ByteArray) -> Unit) = {}
) : VoiceGetHelper() {
    private var retryCount: Int = 0
    private var bufferSize: Int = 0
    private var audioRecord: AudioRecord? = null
    private var outputBuffer: ByteArrayOutputStream? = null
    private var audioManager: AudioManager =
        SylaBexApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var status: Status = Status.STATUS_NO_READY
    private var mDelayTask: (() -> Unit) = {}

    enum class Status {
        STATUS_NO_READY,
        STATUS_INITIALIZING,
        STATUS_READY,
        STATUS_START
    }

    init {
        // Lets other apps capture this app's playback; restrictCapturePolicy narrows it back to
        // system-only capture.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            audioManager.allowedCapturePolicy = AudioAttributes.ALLOW_CAPTURE_BY_ALL
        }
        reset()
    }

    /**
     * 释放资源
     */
    private fun releaseResources() {
        try {
            audioRecord?.stop()
            audioRecord?.release()
            mediaProjection?.stop()
            mediaProjection = null
            outputBuffer?.close()
            outputBuffer?.reset()
            LogUtil.debug("VoiceGetHelper", "stop mediaProjection")
        } catch (e: Exception) {
            LogUtil.warn("VoiceGetHelper", e.message)
        } finally {
            // Runs even if stopping throws, so the next start always rebuilds the recorder.
            updateStatus(Status.STATUS_NO_READY)
            audioRecord = null
        }
    }

    /**
     * 更新状态
     */
    private fun updateStatus(status: Status) {
        LogUtil.debug("VoiceGetHelper", status.toString())
        this.status = status
    }

    override fun restrictCapturePolicy() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            audioManager.allowedCapturePolicy = AudioAttributes.ALLOW_CAPTURE_BY_SYSTEM
        }
    }

    override fun reset() {
        try {
            if (ContextCompat.checkSelfPermission(
                    SylaBexApplication.getAppContext(),
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // A recorder that is already initialized is kept instead of being rebuilt.
                if (status == Status.STATUS_READY) return

                // Uses at least 48000 bytes even when the platform minimum is smaller; 8000 Hz
                // mono 16-bit is 16000 bytes per second, so one read holds up to three seconds.
                bufferSize =
                    Math.max(AudioRecord.getMinBufferSize(8000, 16, 2), 48000)
                val audioFormat = AudioFormat.Builder()
                    .setSampleRate(8000)
                    .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build()

                audioRecord = AudioRecord.Builder().let { recordBuilder ->
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        mediaProjection?.let {
                            recordBuilder
                                .setAudioPlaybackCaptureConfig(
                                    AudioPlaybackCaptureConfiguration.Builder(it)
                                        .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                                        .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                                        .addMatchingUsage(AudioAttributes.USAGE_GAME)
                                        .addMatchingUsage(AudioAttributes.USAGE_ALARM)
                                        .build()
                                )
                        }
                    }
                    // Without a projection the playback capture config is not set, and no source
                    // is set for newer versions either.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        recordBuilder.setAudioSource(MediaRecorder.AudioSource.MIC)
                    }
                    recordBuilder.setAudioFormat(audioFormat)
                }.build()
                updateStatus(Status.STATUS_INITIALIZING)

                AppThreads.runInBackground {
                    // The loop spins without sleeping, so it gives at most 24 checks of the state
                    // before giving up.
                    retryCount = 25

                    // Check the state until it is initialized or the retries run out
                    while (!(audioRecord?.state == AudioRecord.STATE_INITIALIZED || retryCount <= 1)) {
                        retryCount--
                    }
                    if (audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
                        updateStatus(Status.STATUS_READY)
                        // Runs whatever start or stop was queued while initializing; it is a no-op
                        // when nothing was queued.
                        mDelayTask()
                    } else {
                        updateStatus(Status.STATUS_NO_READY)
                        LogUtil.warn("VoiceGetHelper", "AudioRecord initial failed")
                    }
                }
            } else {
                audioRecord = null
                // Both a missing RECORD_AUDIO permission and any build failure post the same
                // no-permission event.
                ug.c_2.c().l(NoPermissionEvent())
            }
        } catch (e: Exception) {
            LogUtil.error("VoiceGetHelper", "reset Exception:", e)
            audioRecord = null
            ug.c_2.c().l(NoPermissionEvent())
        }
    }

    override fun start() {
        updateStatus(Status.STATUS_START)
        startRecord()
    }

    override fun startRecord() {
        when (status) {
            Status.STATUS_NO_READY -> {
                reset()
                LogUtil.debug("VoiceGetHelper", "reset for STATUS_NO_READY, mStatus is $status")
                // Initialization finishes on a background thread, so status is usually
                // INITIALIZING here and the recursive call queues the start; it stays NO_READY
                // only when permission was missing or building threw.
                if (status == Status.STATUS_NO_READY) return
                startRecord()
            }

            Status.STATUS_INITIALIZING -> {
                // Recording cannot begin yet; the request is deferred until the background check
                // reports READY, and the task clears itself after running.
                mDelayTask = {
                    startRecord()
                    mDelayTask = {}
                }
            }

            Status.STATUS_START -> {
                // In START state no capture is running; it hands over whatever bytes the buffer
                // holds, which is nothing after a release.
                outputBuffer?.let { onVoiceGet(it.toByteArray()) }
            }

            Status.STATUS_READY -> {
                if (audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
                    audioRecord?.startRecording()
                    outputBuffer = ByteArrayOutputStream()
                }
                AppThreads.runInBackground {
                    val data = ByteArray(bufferSize)
                    // The loop ends once releaseResources stops the recorder.
                    while (audioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                        // The whole buffer is written even after a short read, so trailing bytes
                        // may come from an earlier read.
                        if (audioRecord?.read(data, 0, bufferSize) != AudioRecord.ERROR_INVALID_OPERATION) {
                            outputBuffer?.write(data)
                        }
                    }
                }
            }
        }
    }

    override fun stopRecord() {
        when (status) {
            Status.STATUS_INITIALIZING -> {
                // Stopping during initialization is deferred so the recorder is not released while
                // the background check is still reading its state.
                mDelayTask = {
                    releaseResources()
                }
            }

            else -> {
                releaseResources()
            }
        }
    }

}
