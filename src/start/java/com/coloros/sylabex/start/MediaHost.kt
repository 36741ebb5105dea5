package com.coloros.sylabex.start

import android.app.Activity
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.lang.reflect.Proxy

/**
 * The device's media side for the app under Robolectric, as a plain device and its user give it: the speaker plays
 * in real time (an AudioTrack write takes as long as its sound), the microphone and the playback capture hear the
 * 16-bit mono PCM of the WAV file the setting [AUDIO_PROPERTY] names (silence without it), in real time too, and
 * the user accepts the screen-capture consent ("Start now"), which hands back a projection token.
 */
object MediaHost {
    const val AUDIO_PROPERTY = "sylabex.audio"

    fun setAudio(path: String) {
        System.setProperty(AUDIO_PROPERTY, File(path).absolutePath)
    }

    /** How long the speaker has played, in milliseconds. */
    @Volatile
    var playedMillis = 0L
        private set

    private val speaker = ShadowAudioTrack.OnAudioDataWrittenListener { track, data, _ ->
        val millis = data.size * 1000L / (track.sampleRate * track.channelCount * 2L)
        Thread.sleep(millis)
        playedMillis += millis
    }

    fun install() {
        ShadowAudioTrack.removeAudioDataListener(speaker)
        ShadowAudioTrack.addAudioDataListener(speaker)
        val wav = System.getProperty(AUDIO_PROPERTY)?.let { File(it).readBytes() }
        // one source per recorder (Robolectric asks on every read), so its recording goes on through the file
        val sources = java.util.Collections.synchronizedMap(java.util.WeakHashMap<AudioRecord, HeardSource>())
        ShadowAudioRecord.setSourceProvider { record ->
            sources.getOrPut(record) { HeardSource(record.sampleRate, wav?.let { heard(it, record.sampleRate) }) }
        }
    }

    /** The data chunk of a RIFF WAV file, as a recorder sampling at [rate] hears it (nearest sample). */
    private fun heard(wav: ByteArray, rate: Int): ByteArray {
        val at = (12 until wav.size - 8).first { String(wav, it, 4, Charsets.US_ASCII) == "data" }
        val fmt = (12 until wav.size - 8).first { String(wav, it, 4, Charsets.US_ASCII) == "fmt " }
        val wavRate = java.nio.ByteBuffer.wrap(wav, fmt + 12, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).int.toLong()
        val samples = (wav.size - at - 8) / 2 * rate.toLong() / wavRate
        return ByteArray(samples.toInt() * 2) { wav[at + 8 + (it / 2 * wavRate / rate).toInt() * 2 + it % 2] }
    }

    private class HeardSource(private val sampleRate: Int, private val pcm: ByteArray?) : ShadowAudioRecord.AudioRecordSource {
        private var position = 0

        override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
            Thread.sleep(sizeInBytes * 1000L / (sampleRate * 2L))
            for (i in 0 until sizeInBytes) {
                audioData[offsetInBytes + i] = if (pcm == null || position >= pcm.size) 0 else pcm[position]
                position++
            }
            return sizeInBytes
        }
    }

    /** Answers the screen-capture consent that [activity] asked for, as the user accepting it. */
    fun answerConsent(activity: Activity?, intent: Intent): Boolean {
        if (activity == null || intent.component?.className?.contains("MediaProjectionPermission") != true) return false
        val token = object : Binder() {
            val projection = Proxy.newProxyInstance(
                javaClass.classLoader, arrayOf(Class.forName("android.media.projection.IMediaProjection"))
            ) { _, method, _ ->
                when (method.returnType) {
                    java.lang.Boolean.TYPE -> true
                    Integer.TYPE -> 0
                    android.os.IBinder::class.java -> this
                    else -> null
                }
            } as IInterface

            override fun queryLocalInterface(descriptor: String) = projection
        }
        val data = Intent().putExtras(Bundle().apply { putBinder(EXTRA_MEDIA_PROJECTION, token) })
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, data)
        return true
    }

    private val EXTRA_MEDIA_PROJECTION: String =
        ReflectionHelpers.getStaticField(MediaProjectionManager::class.java, "EXTRA_MEDIA_PROJECTION")

    /** Playback capture records what the device plays as a plain recorder of the same format hears it. */
    @Implements(AudioRecord.Builder::class)
    class ShadowPlaybackCapture {
        @RealObject
        private lateinit var builder: AudioRecord.Builder

        @Implementation
        protected fun buildAudioPlaybackCaptureRecord(): AudioRecord {
            val format: AudioFormat = ReflectionHelpers.getField(builder, "mFormat")
            return AudioRecord.Builder().setAudioFormat(format).build()
        }
    }
}
