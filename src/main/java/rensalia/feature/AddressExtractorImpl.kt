package rensalia.feature

import android.content.Context
import android.os.Bundle
import com.oplus.aiunit.nlp.client.AddressClient

/** The addresses in a text, by the AI unit's address extraction. */
class AddressExtractorImpl(context: Context) {
    private val client = AddressClient(context)

    /** One address found: its text and place (end exclusive). */
    class Match(private val text: String, private val start: Int, private val end: Int) {
        fun text(): String = text

        fun start(): Int = start

        fun end(): Int = end
    }

    fun detect(text: String, extras: Bundle?): List<Match>? {
        return client.extractAddresses(text).filter { !it.text.isNullOrEmpty() }.map { Match(it.text!!, it.start, it.end) }
    }

    fun release() {
        client.release()
    }
}
