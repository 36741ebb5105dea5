// Stand-in for the AI-unit article summary unit ("aigc_article_summary", the cloud summary model behind the AI-unit
// service app): it summarises the requested article by extraction (the sentences richest in the article's most
// frequent content words, in their order, as a markdown list per style) and streams the summary in chunks through
// the detector's messenger, in the events the app parses: message events whose data holds choices[0].delta.content,
// then the "[done]" mark; an article too short to summarise ends with finish_reason -200021.
package com.oplus.aiunit.aigc.engine

import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.InputSlot
import com.oplus.aiunit.core.base.OutputSlot
import com.oplus.aiunit.core.callback.IAIMessenger
import com.oplus.aiunit.core.common.ErrorCode
import com.oplus.aiunit.core.service.UnitEngine
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap
import kotlin.math.sqrt

class ArticleSummaryEngine : UnitEngine {

    override val unitNames: Collection<String> = listOf(UNIT)

    /** One task a client: a new request of the same client ends the stream of its previous one. */
    private val streams: MutableMap<FrameDetector<*, *>, Thread> = Collections.synchronizedMap(WeakHashMap())

    override fun process(detector: FrameDetector<*, *>, input: InputSlot, output: OutputSlot): ErrorCode {
        val messenger = detector.getMessenger() ?: return ErrorCode.kErrorProtocol
        val request = input.getParamStr(KEY_CONTENT)?.let { runCatching { JSONObject(it) }.getOrNull() }
        val events = if (request == null) {
            listOf(error(CODE_BAD_REQUEST))
        } else {
            answer(request.optString("title"), request.optString("content"), request.optString("summary_style"))
        }
        val thread = Thread({ stream(messenger, events) }, "aigc_article_summary")
        thread.isDaemon = true
        streams.put(detector, thread)?.interrupt()
        thread.start()
        return ErrorCode.kErrorNone
    }

    private fun stream(messenger: IAIMessenger, events: List<String>) {
        try {
            // a cloud model's answer starts after a while, then streams chunk by chunk
            Thread.sleep(FIRST_CHUNK_DELAY_MS)
            for (event in events) {
                Thread.sleep(CHUNK_INTERVAL_MS)
                messenger.send(FramePackage().apply { setParam(KEY_RESULT, event) })
            }
        } catch (e: InterruptedException) {
            // the client asked for another summary
        }
    }

    /** The events answering one request: the summary in chunks and the end mark, or the too-short finish. */
    internal fun answer(title: String, content: String, style: String): List<String> {
        val sentences = sentences(content)
        if (sentences.size < MIN_SENTENCES || content.trim().length < MIN_CHARS) {
            return listOf(message(choice(JSONObject().put("content", ""), FINISH_LITTLE_WORD)))
        }
        val markdown = summarise(title, sentences, if (style == "long") LONG_COUNT else SHORT_COUNT)
        return chunks(markdown).map { message(choice(JSONObject().put("content", it), "")) } + message(DONE)
    }

    private fun summarise(title: String, sentences: List<String>, count: Int): String {
        val words = sentences.map { words(it) }
        val frequency = HashMap<String, Int>()
        words.flatten().forEach { frequency[it] = (frequency[it] ?: 0) + 1 }
        val scores = words.map { list ->
            if (list.isEmpty()) 0.0 else list.distinct().sumOf { frequency[it] ?: 0 } / sqrt(list.size.toDouble())
        }
        val chosen = sentences.indices.sortedByDescending { scores[it] }.take(count).sorted()
        val bullets = chosen.joinToString("\n") { "- " + sentences[it] }
        return if (count == LONG_COUNT && title.isNotBlank()) "**${title.trim()}**\n\n$bullets" else bullets
    }

    private fun sentences(content: String): List<String> =
        content.split(SENTENCE_END).map { it.trim() }.filter { it.isNotEmpty() }

    /** Content words: Latin words of three letters or more that are no function words, and pairs of Han characters. */
    private fun words(sentence: String): List<String> {
        val latin = LATIN_WORD.findAll(sentence).map { it.value.lowercase() }
            .filter { it.length >= 3 && it !in STOP_WORDS }
        val han = HAN_RUN.findAll(sentence).flatMap { run -> run.value.windowed(2).asSequence() }
        return (latin + han).toList()
    }

    /** Pieces the size a language model streams: up to three words with their spaces, or up to four Han characters. */
    private fun chunks(text: String): List<String> = CHUNK.findAll(text).map { it.value }.toList()

    private fun choice(delta: JSONObject, finishReason: String): JSONObject =
        JSONObject().put("choices", JSONArray().put(JSONObject().put("delta", delta).put("finish_reason", finishReason)))

    private fun message(data: Any): String = JSONObject().put("event", "message").put("data", data.toString()).toString()

    private fun error(code: Int): String =
        JSONObject().put("event", "error").put("data", JSONObject().put("code", code).toString()).toString()

    companion object {
        const val UNIT = "aigc_article_summary"
        const val KEY_CONTENT = "content"
        const val KEY_RESULT = "package:aas_result"
        private const val DONE = "[done]"
        private const val FINISH_LITTLE_WORD = "-200021"
        private const val CODE_BAD_REQUEST = 400
        private const val FIRST_CHUNK_DELAY_MS = 800L
        private const val CHUNK_INTERVAL_MS = 40L
        private const val MIN_SENTENCES = 3
        private const val MIN_CHARS = 60
        private const val SHORT_COUNT = 3
        private const val LONG_COUNT = 6
        private val SENTENCE_END = Regex("(?<=[。！？!?])|(?<=\\.)(?=\\s)|\\n+")
        private val LATIN_WORD = Regex("[A-Za-z][A-Za-z'-]*")
        private val HAN_RUN = Regex("[\\u4e00-\\u9fa5]{2,}")
        private val CHUNK = Regex("(?:[^\\s\\u4e00-\\u9fa5]+\\s*){1,3}|[\\u4e00-\\u9fa5]{1,4}|\\s+")
        private val STOP_WORDS = setOf(
            "the", "and", "for", "that", "with", "this", "are", "was", "were", "but", "not", "you", "your", "they",
            "their", "from", "have", "has", "had", "its", "our", "his", "her", "she", "him", "who", "which", "what",
            "when", "where", "will", "would", "can", "could", "should", "into", "than", "then", "them", "there",
            "these", "those", "been", "being", "also", "about", "more", "most", "such", "some", "any", "all", "one",
            "out", "over", "only", "very", "just", "how", "why", "each", "other", "after", "before", "while"
        )
    }
}
