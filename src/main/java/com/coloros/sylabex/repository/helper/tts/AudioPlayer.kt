/*
 * Streams synthesized speech to an AudioTrack. speak sends text to a TtsWebSocket, whose onMessage
 * and onFinish callbacks fill a queue of TtsData. A PlayRunnable on a single-thread executor
 * drains that queue into the track while mPlaying is set. A TtsData whose isData is false marks
 * the end of one segment, and the loop then reports onSegmentEnd through the PlaybackCallback.
 * When the queue runs short and no request is pending, requestMoreAudio asks the callback for more
 * text, so the owner feeds text one piece at a time. pause, resume, stop and release change both
 * the loop flag and the track state.
 */
package com.coloros.sylabex.repository.helper.tts

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import com.coloros.sylabex.repository.helper.tts.ws.TtsWebSocket
import app.util2.DelayExecutor as AppThreads
import com.coloros.sylabex.util.ColorNetworkUtil as ConfigUtils
import app.util2.Logger as LogUtil
import com.coloros.sylabex.util.clear as clearStringBuffer
import com.calnevel.rahasak.utils.OpusDecoder
import logtext.toLogText
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToLong

@SuppressLint("WrongConstant")
class AudioPlayer : TtsWebSocket.TtsSocketListener {
    private var mPlaying = AtomicBoolean(false)
    private val mChannelCount = 1
    /**
     * Filled by the socket callbacks and drained by the play thread, so it is the hand-off between
     * them. An entry with isData false is the segment-end marker that onFinish adds.
     */
    private val mAudioBufferQueue = LinkedBlockingQueue<TtsData?>()
    private var mCurrentTtsData: TtsData? = null
    /**
     * Holds a chunk whose write was cut short by a pause, so the next loop run picks it up again
     * at mAudioTrackByteBufferIndex instead of polling a new one.
     */
    private var mPreviousTtsData: TtsData? = null // for track pause/resume
    private var mCurrentReceivedText: String? = null
    private val mPlayRunnable = PlayRunnable()
    private val mExecutor = Executors.newSingleThreadExecutor()
    /**
     * Holds the prefix of mCurrentReceivedText that speak skipped through its offset.
     * resumeUnspokenText uses its length as the restart offset, and it is cleared at every segment
     * end.
     */
    private val mSpokenText = StringBuffer()
    
    /**
     * Byte offset into the current chunk's byteData where the next write starts; it stays nonzero
     * only while a paused chunk is held in mPreviousTtsData.
     */
    private var mAudioTrackByteBufferIndex = 0
    private var mPlayStopFlag = false
    
    private val audioTrack: AudioTrack
    private var decoder: OpusDecoder
    private val webSocket: TtsWebSocket
    
    var callback: PlaybackCallback? = null
    /**
     * Set by speak before sending and cleared in onFinish, so requestMoreAudio asks for nothing
     * while a sentence is still in flight on the socket.
     */
    private val mFinishRequest = AtomicBoolean(false)
    
    private val currentPlayedTimeInMs: Long
        get() {
            // With 16-bit PCM the audioFormat constant is 2, so this value is bytes per second:
            // 24000 × 1 × 2 = 48000, and 96000 played bytes give 2000 ms.
            val bytesPerSample = (audioTrack.sampleRate * audioTrack.channelCount *
                    audioTrack.audioFormat).toFloat()
            return (mPlayedBytes.get() / bytesPerSample * 1000).roundToLong()
        }
    
    @Synchronized
    private fun requestMoreAudio() {
        // Asks only when nothing is pending, the socket is idle and at most 50 chunks are
        // buffered, which limits how far synthesis runs ahead of playback.
        if (!mFinishRequest.get() && !webSocket.isBusy && mAudioBufferQueue.size <= 50) {
            callback?.onRequestMore()
        }
    }
    
    private val isTrackInitialized: Boolean
        get() = audioTrack.state == AudioTrack.STATE_INITIALIZED
    private var mWriteTotal = AtomicLong()
    private var mPlayedBytes = AtomicLong()
    private var mTotalPlayedTime = AtomicLong()
    private var mByteWriteCounter = AtomicInteger()
    
    /**
     * Closes the socket, zeroes all counters and drops queued audio so the next text starts from
     * nothing; called only when speak gets resetPlayback true.
     */
    private fun reset() {
        webSocket.close()
        mWriteTotal.set(0)
        mTotalPlayedTime.set(0)
        mPlayedBytes.set(0)
        mByteWriteCounter.set(0)
        mAudioBufferQueue.clear()
    }
    
    fun resume() {
        LogUtil.debug(TAG, "resume.")
        // Queued audio is simply played on. Otherwise the rest of the last text is sent again, and
        // speak restarts the loop itself through play.
        if (!mAudioBufferQueue.isEmpty()) {
            mPlaying.set(true)
            mExecutor.execute(mPlayRunnable)
        } else if (!resumeUnspokenText()) {
            mPlaying.set(true)
            mExecutor.execute(mPlayRunnable)
        }
        callback?.onResume()
    }
    
    fun play() {
        // Keeps a second PlayRunnable from being queued on the single executor thread while one
        // loop is still running.
        if (!mPlaying.get()) {
            mPlaying.set(true)
            mExecutor.execute(mPlayRunnable)
        }
    }
    
    private fun resumeUnspokenText(): Boolean {
        mCurrentReceivedText?.let {
            val spokenLength = mSpokenText.toString().length
            // Example: for 100 characters and a 40-character spoken prefix this sends the text
            // again from offset 40. A fully spoken or empty text returns false.
            if (it.isNotEmpty() && it.length - spokenLength > 0) {
                speak(it, mSpokenText.length, false)
                return true
            }
        }
        return false
    }
    
    fun stop() {
        LogUtil.debug(TAG, "stop")
        webSocket.close()
        mPlaying.set(false)
        mAudioTrackByteBufferIndex = 0
        mPreviousTtsData = null
        mPlayStopFlag = true
        mAudioBufferQueue.clear()
        // The track is paused before flush because flush discards queued data only on a paused or
        // stopped track.
        if (audioTrack.playState == AudioTrack.PLAYSTATE_PLAYING && isTrackInitialized) {
            audioTrack.pause()
        }
        audioTrack.flush()
        if (isTrackInitialized) {
            audioTrack.stop()
        }
        callback?.onStop()
    }
    
    @Synchronized
    fun speak(text: String, offset: Int, resetPlayback: Boolean) {
        mCurrentReceivedText = text
        // Without a network nothing is sent: status -1000 goes to the callback and the player
        // pauses, both posted through AppThreads.
        if (!ConfigUtils.isNetworkConnected()) {
            AppThreads.post {
                // -1000: network unavailable
                callback?.onStatus(-1000, "")
                pause()
            }
            return
        }
        if (resetPlayback) {
            reset()
        }
        mSpokenText.clearStringBuffer()
        // Offset 0 leaves the prefix empty; otherwise the skipped part is recorded for
        // resumeUnspokenText.
        if (offset != 0 && offset < text.length) {
            mSpokenText.append(text.substring(0, offset))
        }
        // The loop starts before the text is sent, so it is already polling when the first chunk
        // arrives.
        play()
        mFinishRequest.set(true)
        webSocket.send(text.substring(offset))
    }
    
    override fun onMessage(text: String?, ttsData: TtsData?) {
        LogUtil.debug(TAG, "onMessage text:${text?.toLogText()}" +
                " ,TtsData: ${ttsData.toString().toLogText()}")
        mAudioBufferQueue.add(ttsData)
    }
    
    override fun onError(session: String?) {}
    
    /**
     * A stopped session adds no marker, so no onSegmentEnd is reported for it.
     */
    override fun onFinish(session: String?, isStop: Boolean, stopReason: String?) {
        if (!isStop) { // add the invalid TtsData as the flag of segment finish
            mAudioBufferQueue.add(TtsData(null, false))
        }
        // This call runs before the flag is cleared. Clearing it afterwards lets the play loop's
        // next requestMoreAudio ask for the following text.
        requestMoreAudio()
        mFinishRequest.set(false)
    }
    
    init {
        // audio track for playing audio data
        val minBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
        audioTrack = AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM)
        // Done before the OpusDecoder below is created and initialized.
        System.loadLibrary("senz")
        
        // opus decoder for decoding opus byte array to raw pcm
        decoder = OpusDecoder()
        decoder.init(SAMPLE_RATE, mChannelCount)
        
        webSocket = TtsWebSocket(this, decoder, this)
    }
    
    val isTrackStopped: Boolean
        get() = audioTrack.playState == AudioTrack.PLAYSTATE_STOPPED
    
    /**
     * Clearing mPlaying ends the loop after its current pass. A write cut short by the pause is
     * kept in mPreviousTtsData for resume.
     */
    fun pause() {
        LogUtil.debug(TAG, "pause.")
        mPlaying.set(false)
        if (isTrackInitialized) {
            audioTrack.pause()
        }
        callback?.onPause()
    }
    
    /**
     * After the track is released this instance cannot play again.
     */
    fun release() {
        LogUtil.debug(TAG, "release")
        webSocket.close()
        mCurrentTtsData = null
        mPreviousTtsData = null
        mPlaying.set(false)
        mPlayStopFlag = true
        mAudioBufferQueue.clear()
        mAudioTrackByteBufferIndex = 0
        audioTrack.pause()
        audioTrack.flush()
        audioTrack.stop()
        audioTrack.release()
    }
    
    companion object {
        private const val TAG = "AudioPlayer"
        const val SAMPLE_RATE = 24000 // Hertz
    }
    
    inner class PlayRunnable : Runnable {
        
        override fun run() {
            while (mPlaying.get()) {
                // A held paused chunk takes priority over the queue. poll returns null at once
                // when the queue is empty.
                mCurrentTtsData = if (mPreviousTtsData == null) mAudioBufferQueue.poll() else mPreviousTtsData
                mPreviousTtsData = null
                
                if (mCurrentTtsData != null) {
                    requestMoreAudio()
                    // On a segment end the segment's duration is added to the total, and the
                    // per-segment counters start over before the callback runs.
                    if (mCurrentTtsData?.isData == false) {
                        currentPlayedTimeInMs.let {
                            mTotalPlayedTime.addAndGet(it)
                        }
                        mPlayedBytes.set(0)
                        mSpokenText.clearStringBuffer()
                        callback?.onSegmentEnd()
                        continue
                    }
                    
                    // The track is started on the first real chunk, which is also when onStart
                    // fires.
                    if (audioTrack.playState != AudioTrack.PLAYSTATE_PLAYING &&
                        isTrackInitialized
                    ) {
                        LogUtil.debug(TAG, "audioTrack.play")
                        audioTrack.play()
                        callback?.onStart()
                    }
                    val data = mCurrentTtsData?.byteData
                    data?.let {
                        // In stream mode this write blocks until all bytes are queued. A pause
                        // from another thread can cut it short, so written may be less than asked.
                        val written = audioTrack.write(it,
                            mAudioTrackByteBufferIndex,
                            it.size - mAudioTrackByteBufferIndex)
                        mAudioTrackByteBufferIndex += written
                        mPlayedBytes.addAndGet(written.toLong())
                    }
                    // Example: if a 4800-byte chunk is paused after 1920 bytes, the index stays at
                    // 1920 and the resumed loop writes the remaining 2880.
                    if (audioTrack.playState == AudioTrack.PLAYSTATE_PAUSED) {
                        mPreviousTtsData = mCurrentTtsData
                    } else {
                        mAudioTrackByteBufferIndex = 0
                        mPreviousTtsData = null
                    }
                    mCurrentTtsData = null
                } else {
                    // An empty queue with no network ends the loop and reports -1000. With a
                    // network it asks for more text and polls again every 20 ms.
                    if (!ConfigUtils.isNetworkConnected()) {
                        AppThreads.post {
                            callback?.onStatus(-1000, "")
                        }
                        mPlaying.set(false)
                        break
                    } else {
                        requestMoreAudio()
                        try {
                            Thread.sleep(20)
                        } catch (ignore: Throwable) {
                        }
                    }
                }
            }
            LogUtil.debug(TAG, "released!")
        }
    }
}
