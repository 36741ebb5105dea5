/*
 * Streams synthesized speech from a TTS web socket into a 16 kHz mono AudioTrack and reports which
 * word is being spoken. speak sends text over the socket. onAudioChunk queues PCM chunks and their
 * word timestamps. PlaybackLoop runs on a single-thread executor while playing is set and drains
 * that queue into the track. Elapsed time is worked out from bytes written and matched against
 * summed word durations to emit onWord. End markers emit onComplete, and a short queue triggers
 * onRequestMoreData. pause and resume carry a partly written chunk over in pendingData and
 * writeOffset.
 */
package tts.audio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import app.util2.DelayExecutor.runDelayed as delayAsync
import app.util2.Logger.i as logI
import com.coloros.sylabex.repository.helper.tts.TtsData
import com.coloros.sylabex.repository.helper.tts.ws.TtsWebSocket
import com.coloros.sylabex.util.ColorNetworkUtil
import com.coloros.sylabex.util.clear as clearStringBuffer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToLong

class AudioPlayer : TtsWebSocket.TtsListener {
    /**
     * Text from the most recent speak call; resume compares it with displayedText so that it sends
     * only the part not yet spoken.
     */
    private var currentText: String? = null
    private var listener: PlayerListener? = null
    private val playing = AtomicBoolean(false)
    private val dataQueue = LinkedBlockingQueue<TtsData>()
    private val bytesWritten = AtomicLong()
    private var currentData: TtsData? = null
    /**
     * Byte position reached inside the current chunk; it stays nonzero only while a chunk that a
     * pause cut short waits in pendingData.
     */
    private var writeOffset = 0
    /**
     * Milliseconds played in earlier segments of this session; it is added to the byte-based time
     * of the current segment so that word durations line up across segments.
     */
    private var timeOffset = AtomicLong()
    /**
     * Index in wordTimeStamps of the word last reported through onWord.
     */
    private val wordIndex = AtomicInteger()
    /**
     * Chunk to finish before the queue is polled again; it is set when the track was paused during
     * its write.
     */
    private var pendingData: TtsData? = null
    /**
     * Sum of the durations of the words already passed, so findWordIndex only has to add the next
     * word's duration.
     */
    private val accumulatedWordTime = AtomicLong()
    private var released = false
    private val playbackLoop = PlaybackLoop()
    private val executor = Executors.newSingleThreadExecutor()
    private val wordTimeStamps = CopyOnWriteArrayList<TtsWebSocket.WordTimeStamp>()
    /**
     * Text already spoken in this segment, prefixed by the skipped part when speak starts at an
     * offset; its length is the index passed to onWord.
     */
    private val displayedText = StringBuffer()
    /**
     * True from sending text until the socket reports completion or an error; while it is set, no
     * more text is requested.
     */
    private val synthesizing = AtomicBoolean(false)
    /**
     * Works like stop but also releases the AudioTrack, so this player cannot play again; no
     * listener callback is made.
     */
    fun release() {
        logI("AudioPlayer", "release")
        webSocket.cancel()
        currentData = null
        pendingData = null
        playing.set(false)
        released = true
        dataQueue.clear()
        writeOffset = 0
        audioTrack.pause()
        audioTrack.flush()
        audioTrack.stop()
        audioTrack.release()
    }

    /**
     * Returns word timing to the start of a new session and drops queued audio; displayedText,
     * pendingData and writeOffset are left alone.
     */
    private fun resetPlaybackState() {
        webSocket.cancel()
        accumulatedWordTime.set(0)
        timeOffset.set(0)
        bytesWritten.set(0)
        wordIndex.set(0)
        wordTimeStamps.clear()
        dataQueue.clear()
    }

    /**
     * Re-requests synthesis of the unspoken tail from displayedText.length without resetting
     * timing. For example, a 100-character text with 40 characters shown sends the last 60.
     * Returns false when there is no text or nothing is left.
     */
    private fun sendRemainingText(): Boolean {
        val remainingText = currentText
        if (remainingText != null) {
            val sb = displayedText.toString()
            if (remainingText.isNotEmpty() && remainingText.length - sb.length > 0) {
                speak(
                    remainingText, displayedText.length, false
                )
                return true
            }
        }
        return false
    }

    /**
     * Restarts the loop when audio is already queued. Otherwise it tries to re-synthesize the
     * unspoken tail, whose speak call starts playback itself, and restarts the loop directly only
     * if nothing remains.
     */
    fun resume() {
        logI("AudioPlayer", "resume.")
        if (dataQueue.isNotEmpty()) {
            playing.set(true)
            executor.execute(playbackLoop)
        } else if (!sendRemainingText()) {
            playing.set(true)
            executor.execute(playbackLoop)
        }
        listener?.onResume()
    }

    fun setListener(listener: PlayerListener?) {
        this.listener = listener
    }

    /**
     * Starts the loop only when it is not already running, so repeated calls do not queue extra
     * loop runs behind the first.
     */
    fun startPlayback() {
        if (!playing.get()) {
            playing.set(true)
            executor.execute(playbackLoop)
        }
    }

    /**
     * Drops queued and pending audio, cancels synthesis and halts the track, but keeps word timing
     * and timestamps; only a speak call with isNewSession clears those.
     */
    fun stop() {
        logI("AudioPlayer", "stop")
        webSocket.cancel()
        playing.set(false)
        writeOffset = 0
        pendingData = null
        released = true
        dataQueue.clear()

        // pause stops playback immediately while flush removes
        // any unprocessed buffer
        if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && isAudioTrackInitialized()) {
            audioTrack.pause()
        }
        audioTrack.flush()

        if (isAudioTrackInitialized()) {
            audioTrack.stop()
        }
        listener?.onStop()
    }

    /**
     * With no network, it only stores the text and reports status -1000 followed by pause on a
     * delayed task. Otherwise it prepares displayedText so that onWord indices count from the
     * start of text, starts the loop and sends text from offset on. offset must lie within
     * 0..text.length, or substring throws.
     */
    @Synchronized
    fun speak(text: String, offset: Int, isNewSession: Boolean) {
        currentText = text
        if (!ColorNetworkUtil.isNetworkAvailable()) {
            val header = ""
            delayAsync {
                listener?.onStatus(-1000, header)
                pause()
            }
            return
        }
        if (isNewSession) resetPlaybackState()
        displayedText.clearStringBuffer()
        // An offset of 0, or one at or past the end, leaves displayedText empty.
        if (offset != 0 && offset < text.length) {
            displayedText.append(text.substring(0, offset))
        }
        startPlayback()

        synthesizing.set(true)
        val remainText = text.substring(offset)

        webSocket.sendWithAuth(remainText)
    }

    /**
     * Walks forward from the current word while the passed total plus the next word's duration is
     * still below elapsed; a null time counts as 0. For example, durations 100, 200 and 150 with
     * nothing passed and elapsed 250 add 100, stop at 300 and return 1.
     */
    private fun findWordIndex(elapsed: Long): Int {
        var i = wordIndex.get()
        var idx = i
        val size = wordTimeStamps.size
        while (i < size) {
            val timeStamp = wordTimeStamps[i]
            val after = (timeStamp.time ?: 0L)
            val before = accumulatedWordTime.get()
            if (before + after < elapsed) {
                val newIdx = idx + 1
                // The index stops at the last timestamp; its duration is added only when it advances.
                if (newIdx >= wordTimeStamps.size) break
                accumulatedWordTime.addAndGet(after)
                idx = newIdx
            } else {
                break
            }
            i++
        }
        return idx
    }

    fun getListener(): PlayerListener? {
        return listener
    }

    /**
     * True only in the stopped state; a paused track reports false.
     */
    @get:SuppressLint("WrongConstant")
    val isStopped: Boolean
        get() = audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED

    /**
     * Clearing playing makes the loop exit after its current pass; queued data is kept for resume.
     */
    fun pause() {
        logI("AudioPlayer", "pause.")
        playing.set(false)

        if (isAudioTrackInitialized()) {
            audioTrack.pause()
        }
        listener?.onPause()
    }

    /**
     * Turns played bytes plus timeOffset into milliseconds and finds the word reached. It then
     * appends every unflagged word from the one after the last reported word through the new one,
     * so skipped words still reach displayedText. Nothing is reported if the index did not move.
     */
    @Synchronized
    fun updateCurrentWord() {
        val offset = timeOffset.get()
        val elapsedMillis = calculateElapsedMillis()
        val time = offset + elapsedMillis
        val newIndex = findWordIndex(time)
        val oldIndex = wordIndex.get()
        if (newIndex == oldIndex || newIndex >= wordTimeStamps.size) return
        wordIndex.set(newIndex)
        for (i in oldIndex + 1 until newIndex) {
            if (!wordTimeStamps[i].flag) displayedText.append(wordTimeStamps[i].chat)
        }
        val timeStamp = wordTimeStamps[newIndex]
        if (!timeStamp.flag) {
            displayedText.append(timeStamp.chat)
        }

        listener?.onWord(displayedText.length, timeStamp.chat.orEmpty())
        val index = accumulatedWordTime.get()
        logI(
            "AudioPlayer",
            "time: " + time + " , mPlayingTime: " + index + " ,word: " + timeStamp + ", index in section: " + displayedText.length
        )
    }

    /**
     * Divides bytes by sample rate, channel count and the encoding constant, which is 2 for
     * ENCODING_PCM_16BIT. At 16000 Hz mono, 16000 bytes give 500 ms.
     */
    private fun calculateElapsedMillis(): Long {
        return (bytesWritten.get() / (audioTrack.sampleRate * audioTrack.channelCount * audioTrack.getAudioFormat()
                .toFloat()) * 1000).roundToLong()
    }

    /**
     * Asks the listener for more text only when no synthesis is in flight, the socket is not
     * connected and at most 50 chunks are queued. The loop calls this on every pass, so it can
     * fire repeatedly.
     */
    @Synchronized
    private fun requestMoreDataIfNeeded() {
        if (!synthesizing.get() && !webSocket.isConnected() && dataQueue.size <= 50) {
            listener?.onRequestMoreData()
        }
    }

    override fun onStart(connectionId: String?) {

    }

    /**
     * Reports -1000 when the network is down, or else 0 with the server text, and clears
     * synthesizing so that more text can be requested.
     */
    override fun onError(connectionId: String?, responseCode: Int, responseText: String?) {
        if (!ColorNetworkUtil.isNetworkAvailable()) {
            listener?.onStatus(-1000, "")
        } else {
            listener?.onStatus(0, responseText.orEmpty())
        }
        synthesizing.set(false)
    }

    /**
     * data must not be null, or the !! throws. Timestamps are appended to the session list in
     * arrival order, next to the audio they came with.
     */
    override fun onAudioChunk(
        connId: String?, data: TtsData?, timestamps: List<TtsWebSocket.WordTimeStamp>?,
    ) {
        dataQueue.put(data!!)
        if (timestamps != null) wordTimeStamps.addAll(timestamps)
    }

    /**
     * Unless the turn is complete, this queues a marker chunk with no data, which the loop turns
     * into onComplete and a timing carry-over.
     */
    override fun onMessageComplete(id: String?, isTurnComplete: Boolean, requestId: String) {
        if (!isTurnComplete) dataQueue.put(TtsData(null, false))
        requestMoreDataIfNeeded()
        synthesizing.set(false)
    }

    @SuppressLint("WrongConstant")
    private fun isAudioTrackInitialized(): Boolean {
        return audioTrack.getState() == AudioTrack.STATE_INITIALIZED
    }

    /**
     * Runs until playing is cleared, or until the queue is empty while the network is down; when
     * idle it polls every 20 ms.
     */
    inner class PlaybackLoop : Runnable {
        override fun run() {
            while (playing.get()) {
                currentData = if (pendingData == null) {
                    dataQueue.poll()
                } else {
                    pendingData
                }
                pendingData = null
                // An empty queue with no network ends the loop and reports -1000; otherwise the
                // loop waits for more audio.
                if (currentData == null) {
                    if (!ColorNetworkUtil.isNetworkAvailable()) {
                        delayAsync {
                            listener?.onStatus(-1000, "")
                        }
                        playing.set(false)
                        break
                    }
                    requestMoreDataIfNeeded()
                    runCatching {
                        Thread.sleep(20)
                    }
                } else {
                    requestMoreDataIfNeeded()
                    // End-of-segment marker: the segment's play time moves into timeOffset before
                    // bytesWritten resets, so the next segment's words keep counting from where
                    // this one ended.
                    if (currentData?.isData == false) {
                        timeOffset.addAndGet(calculateElapsedMillis())
                        bytesWritten.set(0)
                        displayedText.clearStringBuffer()
                        listener?.onComplete()
                    } else {
                        // Starts the track on the first chunk and after a pause, and reports
                        // onStart each time.
                        if (audioTrack.playState != AudioTrack.PLAYSTATE_PLAYING && isAudioTrackInitialized()) {
                            logI("AudioPlayer", "audioTrack.play")
                            audioTrack.play()
                            listener?.onStart()
                        }
                        val bytes = currentData?.byteData
                        if (bytes != null) {
                            val bytesWrite = audioTrack.write(
                                bytes,
                                writeOffset,
                                bytes.size - writeOffset
                            )
                            writeOffset += bytesWrite
                            // Counts only the bytes this write accepted, so timing follows what
                            // was actually played.
                            bytesWritten.addAndGet(bytesWrite.toLong())
                        }
                        updateCurrentWord()
                        // If a pause interrupted the write, the chunk and writeOffset are kept so
                        // that the next loop run writes only the rest.
                        if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                            pendingData = currentData
                        } else {
                            writeOffset = 0
                            pendingData = null
                        }
                        currentData = null
                    }
                }
            }
            logI("AudioPlayer", "released!")
        }
    }

    companion object {
    }

    /**
     * 16 kHz mono 16-bit PCM in streaming mode with the minimum buffer size;
     * calculateElapsedMillis reads its rate, channel count and encoding back.
     */
    @SuppressLint("WrongConstant")
    private val audioTrack =
        AudioTrack(
            AudioManager.STREAM_MUSIC,
            16000,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            AudioTrack.getMinBufferSize(
                16000,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT
            ),
            AudioTrack.MODE_STREAM
        )

    /**
     * Receives this player as its listener while construction is still running.
     */
    private val webSocket: TtsWebSocket = TtsWebSocket(this)
}
