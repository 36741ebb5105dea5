// Stand-in for the cloud TTS service: the auth-code endpoint (/authservice/creatAuthCode, a signed GET) and the
// speech websocket (/voiceassi/tts/ws). Each "start" command's text is spoken by Debian's espeak-ng; the speech is
// streamed back as the app plays it (16 kHz mono 16-bit PCM, base64, in "streaming" frames with the time each
// character takes), then a "final" frame.
package stubs.cloud

import android.util.Base64
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object TtsServer {
    /** The app keys this service knows, with their secrets. */
    private val secrets = mapOf("YOUR_APP_KEY" to "YOUR_SECRET_KEY")
    private val issuedCodes = ConcurrentHashMap.newKeySet<String>()
    private const val SAMPLE_RATE = 16000
    private const val FRAME_BYTES = SAMPLE_RATE * 2 / 5

    fun register() {
        LocalCloud.route("/authservice/creatAuthCode") { req -> LocalCloud.Response(authCode(query(req.query))) }
        LocalCloud.socket("/voiceassi/tts/ws") { req -> Session(req.headers.entries.firstOrNull { it.key.equals("authCode", true) }?.value) }
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun authCode(params: Map<String, String>): String {
        val appKey = params["appKey"].orEmpty()
        val time = params["time"].orEmpty()
        val secret = secrets[appKey]
        val signed = sorted(mapOf("appKey" to appKey, "secretKey" to secret.orEmpty(), "time" to time))
        val result = JsonObject()
        if (secret == null || time.isEmpty() || sha256(signed) != params["sign"]) {
            result.addProperty("status", 401)
            result.addProperty("msg", "sign mismatch")
            result.addProperty("obj", "")
        } else {
            val code = UUID.randomUUID().toString().replace("-", "")
            issuedCodes += code
            result.addProperty("status", 200)
            result.addProperty("msg", "success")
            result.addProperty("obj", code)
        }
        return result.toString()
    }

    private fun sorted(params: Map<String, String>) =
        params.entries.sortedBy { it.key }.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }

    private fun sha256(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private class Session(private val authCode: String?) : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            val tts = runCatching { JsonParser.parseString(text).asJsonObject.getAsJsonObject("params").getAsJsonObject("tts") }.getOrNull()
            when {
                authCode == null || authCode !in issuedCodes -> webSocket.send(frame(100115, "auth code invalid"))
                tts == null || !tts.has("intext") -> webSocket.send(frame(400, "no text"))
                else -> speak(webSocket, tts)
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {}

        private fun speak(webSocket: WebSocket, tts: JsonObject) {
            val text = tts.get("intext").asString
            val speed = tts.get("speed")?.takeIf { !it.isJsonNull }?.asFloat ?: 1f
            val speaker = tts.get("speakerid")?.takeIf { !it.isJsonNull }?.asInt ?: 0
            val pcm = try {
                synthesize(text, speed, speaker)
            } catch (e: Exception) {
                webSocket.send(frame(500, "synthesis failed: ${e.message}"))
                return
            }
            val totalMs = pcm.size * 1000L / (SAMPLE_RATE * 2)
            var offset = 0
            while (offset < pcm.size) {
                val end = minOf(offset + FRAME_BYTES, pcm.size)
                val frame = frame(200, "success")
                frame.addProperty("action", "streaming")
                frame.addProperty("voice", Base64.encodeToString(pcm.copyOfRange(offset, end), Base64.NO_WRAP))
                if (offset == 0) frame.addProperty("timestamp", timestamps(text, totalMs))
                webSocket.send(frame.toString())
                offset = end
            }
            webSocket.send(frame(200, "success").apply { addProperty("action", "final") }.toString())
        }

        private fun frame(code: Int, msg: String) = JsonObject().apply {
            addProperty("code", code)
            addProperty("msg", msg)
            addProperty("requestId", UUID.randomUUID().toString())
        }

        private fun WebSocket.send(json: JsonObject) = send(json.toString())
    }

    /** espeak-ng's speech for [text] (Mandarin voice when the text holds CJK characters), resampled to 16 kHz. */
    private fun synthesize(text: String, speed: Float, speaker: Int): ByteArray {
        val language = if (text.any { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }) "cmn" else "en"
        val variant = when (speaker) { 4 -> "+f3"; 5 -> "+m3"; else -> "" }
        val process = ProcessBuilder("espeak-ng", "--stdout", "--stdin", "-v", language + variant, "-s", (175 * speed).toInt().toString())
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        process.outputStream.use { it.write(text.toByteArray()) }
        val wav = process.inputStream.use { it.readBytes() }
        process.waitFor()
        val data = (0 until wav.size - 8).first { String(wav, it, 4, Charsets.US_ASCII) == "data" } + 8
        val rate = (wav[24].toInt() and 0xff) or ((wav[25].toInt() and 0xff) shl 8) or ((wav[26].toInt() and 0xff) shl 16)
        val samples = ShortArray((wav.size - data) / 2) {
            ((wav[data + 2 * it].toInt() and 0xff) or (wav[data + 2 * it + 1].toInt() shl 8)).toShort()
        }
        val out = ByteArray((samples.size.toLong() * SAMPLE_RATE / rate).toInt() * 2)
        for (i in 0 until out.size / 2) {
            val pos = i.toDouble() * rate / SAMPLE_RATE
            val a = samples[minOf(pos.toInt(), samples.size - 1)]
            val b = samples[minOf(pos.toInt() + 1, samples.size - 1)]
            val value = (a + (b - a) * (pos - pos.toInt())).toInt()
            out[2 * i] = value.toByte()
            out[2 * i + 1] = (value shr 8).toByte()
        }
        return out
    }

    /** The syllable (per word) and character levels: "index:text,milliseconds" lines sharing the speech's length. */
    private fun timestamps(text: String, totalMs: Long): String {
        val words = text.split(' ').filter { it.isNotEmpty() }
        fun share(count: Int, i: Int) = totalMs * (i + 1) / count - totalMs * i / count
        val syllables = words.mapIndexed { i, w -> "$i:$w,${share(words.size, i)}" }
        val characters = text.mapIndexed { i, c -> "$i:$c,${share(text.length, i)}" }
        return "Syllable-Level:\n" + syllables.joinToString("\n") + "\nCharacter-Level:\n" + characters.joinToString("\n") + "\n"
    }
}
