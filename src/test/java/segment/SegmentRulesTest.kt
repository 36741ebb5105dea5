package segment

import com.coloros.prome.service.LocalSegmentWordModel
import com.coloros.sylabex.ui.segment.SegmentWordModel
import org.junit.Assert.assertEquals
import org.junit.Test

/** Segmentation of mixed text and the rule that joins selected words again. */
class SegmentRulesTest {

    @Test
    fun mixedTextIsSplitByScriptAndJoinedBack() {
        var words = emptyList<String>()
        LocalSegmentWordModel.getInstance().querySegment("明天3:30在Café Rouge见，电话13800138000!") { words = it }
        assertEquals(
            listOf("明", "天", "3:30", "在", "Café", "Rouge", "见", "，", "电", "话", "13800138000", "!"),
            words
        )
        assertEquals("明天3:30在Café Rouge见，电话13800138000!", SegmentWordModel.joinWords(words))
    }

    @Test
    fun joinSpacesOnlyBetweenSpacedWords() {
        assertEquals("New York, 2 kg", SegmentWordModel.joinWords(listOf("New", "York", ",", "2", "kg")))
        assertEquals("你好world", SegmentWordModel.joinWords(listOf("你", "好", "world")))
        assertEquals("", SegmentWordModel.joinWords(null))
    }
}
