/*
 * Streams text-to-speech audio over one OkHttp WebSocket per instance. sendWithAuth fetches a
 * shared auth code through CreateAuthCode when none is held; send then opens a socket with time,
 * appkey, secretKey and authCode headers and queues a Gson start request carrying the text and
 * VoiceSettings' speed and voice. Each JSON frame comes back through onMessage, which passes
 * streaming audio and word timestamps to the TtsListener, closes on the final frame, and on a
 * rejected code clears it and resends the text. Every callback reports the text given to the
 * latest send.
 */
package com.coloros.sylabex.repository.helper.tts.ws

import com.google.gson.annotations.SerializedName
import android.util.Base64
import androidx.annotation.Keep
import app.util2.Logger
import com.coloros.sylabex.repository.helper.tts.TtsData
import com.coloros.sylabex.repository.net.ColorOKHttpClient
import com.google.gson.Gson
import tts.audio.VoiceSettings
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import android.text.TextUtils
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class TtsWebSocket(private val listener: TtsListener?) : WebSocketListener() {
    /**
     * Built lazily once per instance; buildAuthRequest copies it with newBuilder, so per-request
     * headers never pile up on the base request.
     */
    private val requestBuilder : Lazy<Request> = lazy(WebSocketClientFactory)
    /**
     * Counts consecutive auth-code rejections seen by this instance.
     */
    private val invalidAuthCount : AtomicInteger = AtomicInteger(0)
    private val connected : AtomicBoolean = AtomicBoolean(false)
    /**
     * The one active socket: send cancels and replaces it, and close drops it.
     */
    private var webSocket: WebSocket? = null
    private var text: String? = null

    /**
     * Here and in onFailure only the flag is cleared; the socket reference stays until close or
     * the next send.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        connected.set(false)
        Logger.debug(TAG, "onClosed code:$code,msg:$reason")
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        connected.set(false)
        Logger.error(TAG, "onFailure msg: ${t.message}")
    }

    /**
     * Runs on OkHttp's reader thread; a frame that is not valid JSON makes fromJson throw.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        // Gson returns null for empty input; such a frame is ignored.
        val ttsResult = Gson().fromJson(text, TTSResult::class.java) ?: return
        // A frame without a code field keeps the int at 0, since Gson does not run the
        // constructor, so it takes the error branch.
        if (ttsResult.isSuccess()) {
            Logger.debug(TAG, "onMessage, success: $text")
            // Any successful frame resets the rejection streak, so the retry limit only applies to
            // consecutive auth failures.
            invalidAuthCount.set(0)
            if (ttsResult.isFinish()) {
                Logger.debug(TAG, "onMessage finish: $text")
                // The socket is closed before the listener runs, so isConnected() is already false
                // inside onMessageComplete.
                close()
                listener?.onMessageComplete(this.text, false)
            } else {
                if ("streaming" == ttsResult.action) {
                    val timeStampIndex: List<WordTimeStamp>? = ttsResult.getTimeStampIndex()
                    // Either argument may be null: no or bad voice data gives null audio, and an
                    // empty timestamp gives null stamps.
                    listener?.onAudioChunk(this.text, ttsResult.getTtsData(), timeStampIndex)
                }
            }
        } else {
            // getAndIncrement compares the count before raising it, so counts 0 to 3 pass: four
            // new codes are tried, and the fifth rejection in a row goes to onError.
            Logger.error(TAG, "onMessage error: $text , countInvalid: $invalidAuthCount")
            // Rejected auth code: drop it and request a new one, a limited number of times
            if (ttsResult.errorAuthCode() && 3 >= invalidAuthCount.getAndIncrement()) {
                // Clearing the shared code sends sendWithAuth down the path that requests a new
                // one before resending.
                authCode = null
                // sendWithAuth ends in send, which cancels the rejected socket and opens a new one
                // with the fresh code.
                this.text?.let { sendWithAuth(it) }
            } else {
                // Also reset on giving up, so the next text starts with a full set of retries.
                invalidAuthCount.set(0)
                listener?.onError(this.text, ttsResult.code, ttsResult.msg)
            }
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        connected.set(true)
        listener?.onStart(text)
        Logger.debug(TAG, "onOpen")
    }

    /**
     * Drops the connection at once without a closing handshake; unlike close, it keeps the
     * reference, so isConnected turns false only through the flag.
     */
    fun cancel() {
        Logger.debug(TAG, "cancel")
        webSocket?.cancel()
    }

    /**
     * Code 1000 is the WebSocket normal-closure status; clearing the reference makes isConnected
     * false before onClosed arrives.
     */
    fun close() {
        Logger.debug(TAG, "close")
        // Errors while closing are swallowed; the reference is dropped either way.
        runCatching {
            webSocket?.let { socket ->
                socket.close(1000,null)
            }
        }
        webSocket = null
    }

    /**
     * Both are needed: the reference is set as soon as send() starts, but the flag is only set
     * once the open callback fires.
     */
    fun isConnected(): Boolean = webSocket != null && connected.get()

    fun send(text: String) {
        // Kept so every callback can report which text it belongs to, and so an auth retry can
        // resend it.
        this.text = text
        Logger.debug(TAG,"send text: $text")
        // Reads the shared code as it is now; sendWithAuth is the path that fetches one first.
        val request: Request = buildAuthRequest(authCode)
        // Any earlier socket is cancelled before being replaced, so only one request is active per
        // instance.
        webSocket?.cancel()
        // newWebSocket returns at once and connects asynchronously; OkHttp queues the send below
        // until the connection opens.
        webSocket = ColorOKHttpClient.getClient().newWebSocket(request, this)
        // Speed and voice are read on every send, so a change applies to the next text.
        val speed = VoiceSettings.speedRate
        val speakerId = VoiceSettings.voiceEngineType
        val ttsRequest = TtsRequest.createStartRequest(
            speakerId = speakerId,
            speed = speed,
            text = text
        )
        val json = Gson().toJson(ttsRequest)
        Logger.debug(TAG, "request:$json")
        webSocket?.send(json)
    }


    /**
     * Copies the base request and adds the auth headers; the same key pair is used by sendWithAuth
     * to fetch the code.
     */
    private fun buildAuthRequest(code: String?): Request {
        val aServer: String = "YOUR_APP_KEY"
        val ss: String = "YOUR_SECRET_KEY"
        // A new timestamp is taken for every request, including retries.
        val timestamp : String = System.currentTimeMillis().toString()
        return getRequestBuilder().run {
            newBuilder().run {
                header("time", timestamp)
                header("appkey", aServer)
                header("secretKey", ss)
                // A missing code is sent as an empty header rather than leaving the header out.
                header("authCode", code ?: "")
                build()
            }
        }
    }

    private fun getRequestBuilder(): Request {
        return requestBuilder.value
    }

    fun sendWithAuth(text: String) {
        // With a code held, the text goes straight to send. Otherwise the fetched result is
        // checked by AuthCodeValidator: a failing one is reported through onError and filtered
        // out, a passing one is stored by AuthCodeExtractor and then sends the text; a request
        // error is only logged.
        if (authCode.isNullOrEmpty()) {
            // Once a code is obtained, send() is called again with the same text.
            CreateAuthCode.createAuthCodeCall("YOUR_APP_KEY", "YOUR_SECRET_KEY")
                .doOnNext { if (!AuthCodeValidator.test(it)) listener?.onError(text, it.status, it.msg) }
                .filter(AuthCodeValidator)
                .map(AuthCodeExtractor)
                .doOnNext { authCodeResult ->
                    send(text)
                }.subscribe({ }, { throwable -> Logger.error(TAG, "getAuthCode error: ${throwable.message}") })
        } else {
            send(text)
        }
    }

    /**
     * Callbacks arrive on OkHttp's or RxJava's io threads, so implementations must switch threads
     * for UI work.
     */
    interface TtsListener {
        fun onAudioChunk(text: String?, ttsData: TtsData?, stamps: List<WordTimeStamp>?)
        fun onMessageComplete(text: String?, complete: Boolean, message: String = "")
        fun onError(text: String?, errCode: Int, errMsg: String?)
        fun onStart(text: String?)
    }

    @Keep
    data class TtsRequest(var command: String? = "", var params: Params? = null) {
        companion object {
            /**
             * createStartRequest(speakerId = 3, speed = 1.0f, text = "hi") serializes as
             * {"command":"start","params":{"tts":{"speakerid":3,"audioform":1,"speed":1.0,"volume":1.0,"requestId":"","pitch":1.0,"intext":"hi","emotion":"happy"}}};
             * a null speakerId or speed is left out, because Gson skips nulls by default.
             */
            fun createStartRequest(
                speakerId: Int?,
                audioForm: Int? = 1,
                speed: Float?,
                volume: Float? = 1f,
                pitch: Float? = 1f,
                text: String?
            ): TtsRequest {
                return TtsRequest().apply {
                    command = "start"
                    params = Params(
                        TTS(
                            speakerId = speakerId,
                            audioForm = audioForm,
                            speed = speed,
                            volume = volume,
                            requestId = "",
                            pitch = pitch,
                            inText = text
                        )
                    )
                }
            }
        }
    }

    /**
     * One character's index, text and time parsed from a timestamp line; flag is decided by
     * getTimeStampIndex.
     */
    @Keep
    data class WordTimeStamp(
        val index: Int?,
        val chat: String?,
        val time: Long?,
        val flag: Boolean = false
    ) {
        companion object {
            private const val SPLIT_FIRST = ":"
            private const val SPLIT_SECOND = ","
            fun parse(objStr: String, flag: Boolean): WordTimeStamp? {
                // Lines without both separators are skipped, not treated as errors.
                if (!objStr.contains(SPLIT_FIRST) || !objStr.contains(SPLIT_SECOND)) {
                    return null
                }
                // For "3:ni,120" this gives index 3, chat "ni" and time 120. A non-numeric index
                // or time throws NumberFormatException.
                val index1FormObStr: Int = objStr.substring(0, objStr.indexOf(SPLIT_FIRST)).toInt()
                val charFormObStr: String = objStr.substring(objStr.indexOf(SPLIT_FIRST) + 1, objStr.indexOf(SPLIT_SECOND))
                // The time is taken after the last comma and the chat before the first, so a chat
                // containing a comma is cut short.
                val time: Long = objStr.substring(objStr.lastIndexOf(SPLIT_SECOND) + 1).toLong()
                return WordTimeStamp(index1FormObStr, charFormObStr, time, flag)
            }
        }
    }

    @Keep
    data class Params(val tts: TTS? = null)

    /**
     * SerializedName fixes the JSON keys for these three fields; the rest use their property
     * names.
     */
    @Keep
    data class TTS(
        @SerializedName("speakerid") val speakerId: Int?,
        @SerializedName("audioform") val audioForm: Int?,
        val speed: Float?,
        val volume: Float?,
        val requestId: String?,
        val pitch: Float?,
        @SerializedName("intext") val inText: String?,
        val emotion: String? = "happy"
    )

    /**
     * One JSON frame from the server: code 200 means success, action separates streaming and final
     * frames, and voice holds Base64 audio.
     */
    @Keep
    data class TTSResult(
        val msg: String?,
        val voice: String?,
        val code: Int,
        val requestId: String?,
        val action: String?,
        val timestamp: String?
    ) {
        fun getTtsData(): TtsData? = try {
            // A null or malformed voice field gives null rather than throwing.
            TtsData(Base64.decode(voice, 0))
        } catch (e: Throwable) {
            null
        }

        fun isSuccess(): Boolean = 200 == code

        fun isFinish(): Boolean = FINISH_TAG == action

        /**
         * This code marks a rejected auth code and triggers the retry in the message handler.
         */
        fun errorAuthCode(): Boolean = 100115 == code

        /**
         * For character lines "Character-Level:\n1:ni,100\n2:hao,200\n", the split gives the
         * marker, two entries and an empty last line, so x runs 1 to 2 and yields (1, ni, 100) and
         * (2, hao, 200). If either marker is missing, indexOf gives -1 and substring throws
         * StringIndexOutOfBoundsException, which onMessage does not catch.
         */
        fun getTimeStampIndex(): List<WordTimeStamp>? {
            if (timestamp.isNullOrEmpty()) {
                return null
            }
            // The timestamp must contain the syllable marker before the character marker. The
            // slice stops one character before the character marker, which drops the separator.
            val subSyllable = timestamp.substring(
                timestamp.indexOf(SYLLABLE_LEVEL),
                timestamp.indexOf(CHARACTER_LEVEL) - 1
            )
            val subCharacter = timestamp.substring(timestamp.indexOf(CHARACTER_LEVEL))
            val syllableLevel = subSyllable.split("\n")
            val characterLevel = subCharacter.split("\n")
            val arrayList : ArrayList<WordTimeStamp> = ArrayList<WordTimeStamp>()
            // The first line (the marker itself) and the last line are never parsed.
            for (x in 1 until characterLevel.size - 1) {
                val obStr = characterLevel[x]
                // The first character line is flagged when it contains sil.
                val flag = if (1 == x || characterLevel.size - 1 == x) {
                    isFlag(obStr)
                } else if (obStr.contains(NULL_PAU)) {
                    // List.contains matches whole lines, so this is true only if some syllable
                    // line is exactly "pau".
                    syllableLevel.contains(NULL_PAU)
                } else {
                    false
                }
                val parse = WordTimeStamp.parse(obStr, flag)
                // Lines that parse rejects are dropped, so the list can be shorter than the line
                // count, or empty.
                if (parse != null) {
                    arrayList.add(parse)
                }
            }
            return arrayList
        }

        private fun isFlag(s: String): Boolean = s.contains(NULL_SIL)

        companion object {
            const val SYLLABLE_LEVEL = "Syllable-Level:"
            const val CHARACTER_LEVEL = "Character-Level:"
            const val FINISH_TAG = "final"
            private const val NULL_PAU = "pau"
            private const val NULL_SIL = "sil"
        }
    }
    companion object {
        private const val TAG = "TtsWebSocket"

        object WebSocketClientFactory : () -> Request {
            // The setting sylabex.cloud, when given, names the server in place of the product's host.
            override fun invoke(): Request = Request.Builder().get()
                .url((System.getProperty("sylabex.cloud") ?: "ws://tts-service.example") + "/voiceassi/tts/ws").build()
        }

        /**
         * Passes only status 200 with a non-empty code; failures are logged here and reported to
         * the listener by sendWithAuth.
         */
        object AuthCodeValidator : Predicate<CreateAuthCode.AuthCodeResult> {
            override fun test(it: CreateAuthCode.AuthCodeResult): Boolean {
                return if (it.status == 200 && !TextUtils.isEmpty(it.obj)) {
                    true
                } else {
                    Logger.debug("TtsWebSocket", "getAuthCode failed: ${it.msg}")
                    false
                }
            }
        }

        /**
         * Stores the code in the shared field as a side effect, before the downstream send reads
         * it.
         */
        object AuthCodeExtractor : Function<CreateAuthCode.AuthCodeResult, String> {
            override fun apply(it: CreateAuthCode.AuthCodeResult): String {
                authCode = it.obj
                return it.obj
            }
        }

        private fun setAuthCode(authCode : String?){
            this.authCode = authCode
        }

        /**
         * Held in the companion, so all instances share one auth code and a rejection seen by one
         * clears it for all.
         */
        private var authCode: String? = null
    }
}
