/*
 * Breaks text into segments of at most 1999 characters for synthesis. prepareSegments keeps short,
 * non-blank segments as they are and hands longer ones to splitIntoChunks. That function cuts
 * after the last sentence or clause mark it can use and recurses on the rest.
 */
package tts.audio

object TextSplitter {
    /**
     * Cuts after the last mark found at index 1998 or below, so each chunk is at most 1999
     * characters; a mark at index 1999 is passed over. A '.' followed by a digit, as in 3.5, is
     * not a split point. Pieces go into the given list, or a new one, and the last piece is added
     * even if it is blank.
     */
    private fun splitIntoChunks(str: String, mutableList: MutableList<String>?): MutableList<String> {
        var endIndex = 1999
        val list = mutableList ?: mutableListOf()
        if (str.length <= endIndex) {
            list.add(str)
        } else {
            // search backwards for a punctuation mark to split at; without one the chunk ends at 1999
            var index = 1999
            var charAt: Char
            while (true) {
                if (index < 0) break
                charAt = str[index]
                if (charAt !in SENTENCE_END_PUNCTUATION) {
                    index--
                } else {
                    val nextEnd = index + 1
                    if (nextEnd <= 1999) {
                        if (charAt == '.') {
                            val nextChar = str[nextEnd]
                            if (!nextChar.isDigit()) {
                                endIndex = nextEnd
                                break
                            }
                            index--
                        } else {
                            endIndex = nextEnd
                            break
                        }
                    } else {
                        index--
                    }
                }
            }
            val thisChunk = str.substring(0, endIndex)
            val remainder = str.substring(endIndex)
            list.add(thisChunk)
            splitIntoChunks(remainder, list)
        }
        return list
    }

    @JvmStatic
    fun prepareSegments(raw: List<String>): List<String> {
        val result = mutableListOf<String>()
        raw.forEach { segment ->
            if (segment.length < 1999) {
                if (segment.trim().isNotEmpty()) result.add(segment)
            } else {
                result.addAll(splitIntoChunks(segment, null))
            }
        }
        return result
    }
    /**
     * Marks a chunk may end after, in fullwidth and ASCII forms, commas and semicolons included.
     */
    private val SENTENCE_END_PUNCTUATION = charArrayOf(
        '\u3002', // ideographic full stop
        '.', // full stop
        '\uff01', // fullwidth exclamation mark
        '!', // exclamation mark
        '\uff1f', // fullwidth question mark
        '?', // question mark
        '\uff0c', // fullwidth comma
        ',', // comma
        '\uff1b', // fullwidth semicolon
        ';' // semicolon
    )
}
