package tts.audio

import org.junit.Assert.assertEquals
import org.junit.Test

class TextSplitterTest {

    @Test
    fun shortSegmentsStayWholeAndBlankOnesAreDropped() {
        assertEquals(listOf("One.", "Two"), TextSplitter.prepareSegments(listOf("One.", "   ", "Two")))
    }

    @Test
    fun longSegmentIsCutAfterTheLastPunctuationBeforeTheLimitButNotInsideANumber() {
        val head = "a".repeat(1500) + "," + "b".repeat(400) + "3.14" + "c".repeat(200)
        val chunks = TextSplitter.prepareSegments(listOf(head))
        assertEquals(listOf("a".repeat(1500) + ",", "b".repeat(400) + "3.14" + "c".repeat(200)), chunks)
    }

    @Test
    fun longSegmentWithoutPunctuationIsCutAtTheLimit() {
        val chunks = TextSplitter.prepareSegments(listOf("x".repeat(5000)))
        assertEquals(listOf(1999, 1999, 1002), chunks.map { it.length })
    }
}
