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

/** Read aloud, started from the sidebar trigger as the system delivers it. */
@RunWith(RobolectricTestRunner::class)
class ReadAloudTest {

    private fun sidebar(function: String) =
        Intent("com.coloros.sylabex.SidebarScenesFunction").putExtra("extra_entrance_function", function)

    /** A 16 kHz mono WAV playing [notes] (MIDI numbers), half a second each. */
    private fun tune(notes: List<Int>): File {
        val rate = 16000
        val pcm = ByteArrayOutputStream()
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

    @Test
    fun readsTheArticleAloud() {
        val host = AppHost()
        host.deliver(
            sidebar("read_article").putExtra("ArticleTitle", "Weather")
                .putExtra("ArticleContent", "It is sunny today. Rain comes tomorrow.")
        )
        // the host runs while the speaker plays: the article has been read aloud (then its float window closed)
        assertTrue("played ${MediaHost.playedMillis} ms", MediaHost.playedMillis >= 1000)
    }
}
