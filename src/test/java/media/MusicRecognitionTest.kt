package media

import android.Manifest
import android.content.Intent
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.start.MediaHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

/** Music recognition, started from the sidebar trigger as the system delivers it. */
@RunWith(RobolectricTestRunner::class)
class MusicRecognitionTest {

    private fun sidebar(function: String) =
        Intent("com.coloros.sylabex.SidebarScenesFunction").putExtra("extra_entrance_function", function)

    /** A 16 kHz mono WAV playing [notes] (MIDI numbers), half a second each, after [silence] seconds. */
    private fun tune(notes: List<Int>, silence: Int = 0): File {
        val rate = 16000
        val pcm = ByteArrayOutputStream()
        pcm.write(ByteArray(silence * rate * 2))
        for (note in notes) {
            val f = 440.0 * 2.0.pow((note - 69) / 12.0)
            for (i in 0 until rate / 2) {
                val v = (8000 * sin(2 * PI * f * i / rate)).toInt()
                pcm.write(v and 0xff); pcm.write(v shr 8 and 0xff)
            }
        }
        val data = pcm.toByteArray()
        val head = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data.size); put("WAVEfmt ".toByteArray())
            putInt(16); putShort(1); putShort(1); putInt(rate); putInt(rate * 2); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(data.size)
        }.array()
        return File.createTempFile("tune", ".wav").apply { writeBytes(head + data); deleteOnExit() }
    }

    /** The song plays: the panel hands its audio over and shows the card of the song the recogniser heard. */
    @Test
    fun recognisesTheSongThatPlaysAndOffersItsCard() {
        MediaHost.setAudio(tune(listOf(64, 64, 65, 67, 67, 65, 64, 62, 60, 60, 62, 64, 64, 62, 62)).path)
        val host = AppHost()
        host.grant(Manifest.permission.RECORD_AUDIO)
        host.install("com.heytap.music")
        host.deliver(sidebar("recognize_bgm"))
        val until = System.currentTimeMillis() + 40_000
        while ("Ode to Joy" !in host.allTexts() && System.currentTimeMillis() < until) host.settle(500)
        val texts = host.allTexts()
        assertTrue(texts.toString(), "Ode to Joy" in texts)
        assertTrue(texts.toString(), texts.any { it.contains("Ludwig van Beethoven") })
    }
}
