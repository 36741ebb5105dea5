// Stand-in for the client of the prome word-segmentation service (an outside system app): the words of a text are
// found here by script. Each CJK ideograph, kana run or Hangul run stands alone, Latin words (with inner ' or -),
// numbers (with inner . or ,) and each punctuation mark are words; spaces only separate words.
package com.coloros.prome.service

class LocalSegmentWordModel private constructor() {

    /** The service needs no binding here. */
    fun bindPromeServiceIfNeeded() {}

    /** Answers the words of [text] through [callback]. */
    fun querySegment(text: String?, callback: (List<String>) -> Unit) {
        callback(segment(text.orEmpty()))
    }

    companion object {
        private val INSTANCE = LocalSegmentWordModel()

        @JvmStatic
        fun getInstance() = INSTANCE

        private const val LETTER = "[\\p{L}\\p{M}&&[^\\p{IsHan}\\p{IsHiragana}\\p{IsKatakana}\\p{IsHangul}]]"

        private val WORD = Regex(
            "\\p{IsHan}" +
                "|[\\p{IsHiragana}\\p{IsKatakana}ー]+" +
                "|\\p{IsHangul}+" +
                "|$LETTER+(?:['’-]$LETTER+)*" +
                "|\\p{Nd}+(?:[.,:]\\p{Nd}+)*" +
                "|[^\\s\\p{L}\\p{Nd}]"
        )

        @JvmStatic
        fun segment(text: String): List<String> = WORD.findAll(text).map { it.value }.toList()
    }
}
