// Stand-in for the music-recognition server (/api/v2/audiocloud/identify, a multipart POST whose fileSign part holds
// the recorded 16-bit PCM): it takes the melody of the posted audio (the strongest note of each 0.2 s, held for at
// least two frames) and looks it up in a small song table shipped as data (resources stubs/cloud/songs.tsv); the
// song sharing the longest run of notes (four at least) is the answer.
package stubs.cloud

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.MultipartReader
import okio.Buffer
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sqrt

object MusicServer {
    private class Song(val fields: List<String>) {
        val melody = collapse(fields[5].split(' ').map { it.toInt() })
    }

    private val songs by lazy {
        MusicServer::class.java.getResourceAsStream("/stubs/cloud/songs.tsv")!!.bufferedReader().readLines()
            .filter { it.isNotBlank() && !it.startsWith("#") }.map { Song(it.split('\t')) }
    }

    fun register() {
        LocalCloud.route("/api/v2/audiocloud/identify") { req -> LocalCloud.Response(identify(req)) }
    }

    private fun identify(req: LocalCloud.Request): String {
        val type = req.headers.entries.firstOrNull { it.key.equals("Content-Type", true) }?.value.orEmpty()
        val parts = mutableMapOf<String, ByteArray>()
        MultipartReader(Buffer().write(req.body), type.substringAfter("boundary=").trim('"')).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = part.headers["Content-Disposition"].orEmpty().substringAfter("name=\"").substringBefore('"')
                parts[name] = part.body.readByteArray()
            }
        }
        val result = JsonObject()
        result.addProperty("code", "0000")
        val audio = parts["fileSign"]
        if (audio == null) {
            result.addProperty("code", "4001")
            result.addProperty("message", "no audio")
            return result.toString()
        }
        val rate = parts["sampleRate"]?.let { String(it).trim().toIntOrNull() } ?: 8000
        val notes = melody(audio, rate)
        var best: Song? = null
        var bestRun = 0
        var bestAt = 0
        for (song in songs) {
            for (start in song.melody.indices) for (from in notes.indices) {
                var n = 0
                while (start + n < song.melody.size && from + n < notes.size && song.melody[start + n] == notes[from + n]) n++
                if (n > bestRun) { best = song; bestRun = n; bestAt = start }
            }
        }
        val data = JsonObject()
        if (best == null || bestRun < 4) {
            result.addProperty("message", "no result")
            data.addProperty("recognizeType", 0)
        } else {
            result.addProperty("message", "success")
            data.addProperty("recognizeType", 1)
            val song = JsonObject()
            song.addProperty("songId", best.fields[0])
            song.addProperty("songName", best.fields[1])
            song.add("album", JsonObject().apply { addProperty("albumName", best.fields[3]) })
            song.add("singersList", JsonArray().apply {
                best.fields[2].split('/').forEach { add(JsonObject().apply { addProperty("singerName", it) }) }
            })
            song.addProperty("copyrightSource", best.fields[4].toInt())
            val recognition = JsonObject()
            recognition.add("song", song)
            recognition.addProperty("beginLocation", bestAt * 500)
            recognition.addProperty("endLocation", (bestAt + bestRun) * 500)
            data.add("recognitionsList", JsonArray().apply { add(recognition) })
        }
        result.add("data", data)
        return result.toString()
    }

    /** The notes (MIDI numbers, repeats joined) of 16-bit little-endian mono PCM: the strongest C3..C6 note of each 0.2 s. */
    private fun melody(pcm: ByteArray, rate: Int): List<Int> {
        val frame = rate / 5
        val frames = mutableListOf<Int>()
        var offset = 0
        while ((offset + frame) * 2 <= pcm.size) {
            val x = DoubleArray(frame) { ((pcm[2 * (offset + it)].toInt() and 0xff) or (pcm[2 * (offset + it) + 1].toInt() shl 8)).toDouble() }
            val rms = sqrt(x.sumOf { it * it } / frame)
            frames += if (rms < 200) -1 else (48..84).maxByOrNull { power(x, 440.0 * 2.0.pow((it - 69) / 12.0), rate) }!!
            offset += frame
        }
        val held = frames.filterIndexed { i, n -> n >= 0 && (frames.getOrNull(i - 1) == n || frames.getOrNull(i + 1) == n) }
        return collapse(held)
    }

    /** Goertzel power of [frequency] in [x]. */
    private fun power(x: DoubleArray, frequency: Double, rate: Int): Double {
        val k = 2 * cos(2 * PI * frequency / rate)
        var s1 = 0.0
        var s2 = 0.0
        for (v in x) { val s = v + k * s1 - s2; s2 = s1; s1 = s }
        return s1 * s1 + s2 * s2 - k * s1 * s2
    }

    private fun collapse(notes: List<Int>) = notes.filterIndexed { i, n -> i == 0 || notes[i - 1] != n }
}
