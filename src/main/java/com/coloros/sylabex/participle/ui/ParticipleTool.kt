/*
 * Turns OCR paragraph JSON and an NLP segmentation JSON into an ordered list of word tokens with
 * paragraph markers between them. doFenCi sorts the lines, joins their text into textAll and
 * records the offsets where the paragraph number changes. initMapNlp then keys NLP items by every
 * place their text occurs in textAll. A local splitter cuts the same text into letter runs and
 * single characters, and initNlpByFenCi gives those tokens consecutive offsets. The main loop
 * walks textAll, preferring an NLP item that starts at the current offset and falling back to the
 * local token that covers it.
 */
package com.coloros.sylabex.participle.ui

import com.google.gson.Gson
import java.io.Serializable
import java.util.regex.Pattern

// 分词工具

class ParticipleTool : Serializable {
    /**
     * Filled by initMapNlp and read by getNlp; keys are offsets into textAll where an NLP item's
     * text starts.
     */
    var mapNlp: HashMap<Int, NlpResultItem> = hashMapOf()
    /**
     * All OCR line texts joined with no separators; every offset used in segmentation refers to
     * this text. It is rebuilt at the start of each doFenCi call.
     */
    var textAll = StringBuffer()

    /**
     * @param paragraphItemsJson 文字段落列表 json
     * @param nlpResultJson 智能识别返回结果 json
     * */
    fun doFenCi(
        paragraphItemsJson: String,
        nlpResultJson: String
    ): MutableList<FenCiResult> {
        val paragraphList: ParagraphList? = Gson().fromJson(paragraphItemsJson, ParagraphList::class.java)
        // Gson yields null for empty input, so an empty list is used then; paragraphList stays
        // nullable and is skipped through safe calls.
        val nlpList: NlpResult = Gson().fromJson(nlpResultJson, NlpResult::class.java) ?: NlpResult()

        paragraphList?.sortBy { it.paragraphNo }
        paragraphList?.forEach { paragraph ->
            paragraph.ocrResultItems.sortBy { it.getSortNumber() }
        }

        // 段落分割XY
        val paragraphSplitYList = mutableListOf<Int>()
        textAll = StringBuffer()
        // Holds the same text, but with each line followed by \n so the local splitter never joins
        // a letter run across two lines. The \n tokens are filtered out later, so local offsets
        // still match textAll.
        val textAllSplit = StringBuffer()
        var lastParagraphNo = -1
        paragraphList?.forEach { paragraph ->
            paragraph.ocrResultItems.forEach { ocrItem ->
                if (lastParagraphNo > -1 && lastParagraphNo != ocrItem.ocrItem.paragraphNo) {
                    // Records the textAll offset where a line's paragraph number differs from the
                    // previous line's; e.g. lines "abc" and then "de" from another paragraph give
                    // [3]. The first line never adds an offset.
                    paragraphSplitYList.add(textAll.length)
                }
                lastParagraphNo = ocrItem.ocrItem.paragraphNo
                textAll.append(ocrItem.ocrItem.text)
                textAllSplit.append("${ocrItem.ocrItem.text}\n")
            }
        }
        initMapNlp(nlpList)
        log(textAll)

        /**
         * 支持中文断行
         * 支持英文连续字母不分割
         * */
        val fenCiResult = FenCiLocal.splitTextWithLangRules(textAllSplit.toString())
        // E.g. lines "Hi你" and "ok" give "Hi你\nok\n", which becomes the tokens "Hi", "你" and "ok"
        // with ranges [0,2), [2,3) and [3,5).
        val nlpResultFenCi = initNlpByFenCi(fenCiResult)

        // 分词结果
        val resultList = mutableListOf<FenCiResult>()
        // Starts at 0, so text before the first split offset belongs to paragraph 0; each marker
        // increments it before tagging the tokens that follow.
        var paragraphNo = 0
        var index = 0
        while (index < textAll.length) {
            // A marker is added only when index lands exactly on a recorded offset, because index
            // advances by whole token lengths.
            if (paragraphSplitYList.contains(index)) {
                paragraphNo++
                resultList.add(
                    FenCiResult(
                        isParagraph = true
                    ).apply {
                        setParagraphNo(paragraphNo)
                    }
                )
            }
            // 使用 nlp 分词结果
            var nlpResult = getNlp(index, nlpList)
            // 如果 nlp 分词结果为空，则使用本地分词
            if (nlpResult == null) {
                // Used when no NLP item's text begins at index; this may return the tail of a
                // local token that started earlier.
                nlpResult = getNlpInFenCi(index, nlpResultFenCi)
            }
            // Stepping by one keeps the loop moving when neither source covers index.
            if (nlpResult == null) {
                // 当前字符无分词结果，跳过
                index++
            }
            nlpResult?.let {
                val text = it.text
                val startTimeMills = it.startTimeMills
                val endTimeMills = it.endTimeMills
                val s = FenCiResult(
                    text = text,
                    startTimeMills = startTimeMills,
                    endTimeMills = endTimeMills,
                    nlpResultItem = it
                ).apply {
                    setParagraphNo(paragraphNo)
                }
                // Advances by the token's own text length, not by its endIndex, so an NLP item
                // found by text search moves index to the end of that occurrence.
                index += it.text.length
                // Marks that whitespace follows this token in textAll.
                if (index < textAll.length && textAll[index].isWhitespace()) {
                    s.setNextIsNull(true)
                }
                // Whitespace-only tokens are dropped, but index has already moved past them.
                if (s.getText2().trim().isNotEmpty()) {
                    resultList.add(s)
                }
                return@let
            }
        }
        return resultList
    }

    /**
     * Overlapping matches are kept because the search resumes one character after each hit; e.g.
     * "aaa" with "aa" gives [0, 1].
     */
    fun String.findAllIndices(sub: String): List<Int> {
        val indices = mutableListOf<Int>()
        var index = 0

        while (index < length) {
            index = indexOf(sub, index)
            if (index == -1) {
                break
            }
            indices.add(index)
            index += 1
        }

        return indices
    }

    /**
     * The list argument is not read; the lookup goes only through mapNlp, so initMapNlp must run
     * first.
     */
    fun getNlp(index: Int, nlpResult: NlpResult): NlpResultItem? {
        return mapNlp.get(index)
    }

    /**
     * 本地分词兜底
     */
    fun getNlpInFenCi(index: Int, nlpResult: NlpResult): NlpResultItem? {
        // E.g. the item "Hello" [0,5) at index 2 becomes "llo" starting at 2, so the caller
        // advances by 3 to reach 5.
        val find = nlpResult.find {
            it.startIndex <= index && index < it.endIndex
        }?.let {
            if (it.startIndex < index) {
                it.subIndex(index)
            } else {
                it
            }
        }
        return find
    }

    /**
     * 建立文本位置到 nlp 结果的映射
     * */
    fun initMapNlp(nlpResult: NlpResult) {
        val text = textAll.toString()
        // Each item is placed at every occurrence of its text, not at its own startIndex. When two
        // items start at the same offset, the later one in the list wins. Items with empty text
        // are skipped.
        nlpResult.filter { it.text.isNotEmpty() }.forEach { item ->
            text.findAllIndices(item.text).forEach { startIndex ->
                mapNlp[startIndex] = item
            }
        }
    }

    /**
     * 将本地分词结果按顺序转换为连续下标的 nlp 结果
     */
    fun initNlpByFenCi(strList: List<String>): NlpResult {
        val result = NlpResult()
        var startIndex = 0
        for (str in strList) {
            result.add(
                NlpResultItem(
                    endIndex = startIndex + str.length,
                    startIndex = startIndex,
                    text = str,
                )
            )
            startIndex += str.length
        }
        return result
    }

    /**
     * Extends ArrayList so Gson can fill it directly from a JSON array.
     */
    class NlpResult : ArrayList<NlpResultItem>()

    data class NlpResultItem(
        val endIndex: Int,
        val linkType: String = "",
        val referenceLinkBean: ReferenceLinkBean = ReferenceLinkBean(),
        val startIndex: Int,
        val text: String,
        val startTimeMills: String? = null,
        val endTimeMills: String? = null,
    ): Serializable {
        /**
         * Returns the part of text from index onward, with startIndex moved to index. The link
         * type, reference and times fall back to their defaults. Returns null when index is not
         * past startIndex.
         */
        fun subIndex(index: Int): NlpResultItem? {
            if (index > startIndex) {
                return NlpResultItem(
                    endIndex = endIndex,
                    startIndex = index,
                    text = text.substring(index - startIndex),
                )
            }
            return null
        }
    }

    data class ReferenceLinkBean(
        val linkSubType: String = ""
    ): Serializable

    class ParagraphList: ArrayList<OcrResultItem>()

    data class OcrResultItem(
        val ocrResultItems: MutableList<OcrResultItemX>,
        val paragraphNo: Int,
        val paragraphRect: List<Double>
    ): Serializable

    data class OcrResultItemX(
        val angle: Int,
        val lineNo: Int,
        val ocrItem: OcrItem,
        val paragraphNo: Int
    ): Serializable {
        fun getSortNumber(): Int {
            return paragraphNo * 1000 + lineNo
        }
    }

    data class OcrItem(
        val angle: Int,
        val charBoxes: List<List<Double>>,
        val charBoxesRect: List<List<Double>>,
        val isEndOfLine: Int,
        val itemId: Int,
        val paragraphNo: Int,
        val paragraphPolygon: List<Double>,
        val polygon: List<Double>,
        val probabilities: List<Double>,
        val rect: List<Double>,
        val text: String
    ): Serializable

    /**
     * Holds either a paragraph marker (isParagraph set, no text) or a token that carries its NLP
     * item for the link lookups below.
     */
    data class FenCiResult(
        private var text: String = "",
        private var isParagraph: Boolean = false,
        private var isSelection: Boolean = false,
        private var startTimeMills: String? = null,
        private var endTimeMills: String? = null,
        private var nextIsNull: Boolean = false,
        private var paragraphNo: Int = 0,
        private var nlpResultItem: NlpResultItem? = null
    ) {
        fun getText2() = text
        fun isParagraph() = isParagraph

        fun getStartTimeMills2() = startTimeMills
        fun getEndTimeMills2() = endTimeMills
        fun getLinkSubTypeOrNone(): String {
            val linkSubType = nlpResultItem?.referenceLinkBean?.linkSubType ?: ""
            // An absent item and an empty subtype both give "None".
            return if (linkSubType.isEmpty()) "None" else linkSubType
        }

        fun getLinkTypeOrNone(): String {
            val linkType = nlpResultItem?.linkType ?: ""
            return if (linkType.isEmpty()) "None" else linkType
        }

        fun getParagraphNo2() = paragraphNo

        fun isNextIsNull() = nextIsNull

        fun setParagraphNo(paragraphNo: Int) {
            this.paragraphNo = paragraphNo
        }

        fun setNextIsNull(nextIsNull: Boolean) {
            this.nextIsNull = nextIsNull
        }
    }

    // 本地分词
    data object FenCiLocal {
        // 校验文本
        private fun isValidText(text: String): Boolean {
            if (text.isEmpty()) return false
            val firstChar = text[0]
            // Drops only the "\n" separators added between lines, so every other token keeps its
            // place in textAll.
            return firstChar != '\n'
        }

        fun splitTextWithLangRules(text: String): MutableList<String> {
            val result = mutableListOf<String>()

            // 定义正则表达式来匹配英文字符串、中文字符、数字、数学符号和其他符号
            val pattern = Pattern.compile("[a-zA-Z0-9_]+|[^a-zA-Z0-9_]")
            // Letters and underscores form runs, and every other character, digits included,
            // matches alone; e.g. "ab12\n" gives "ab", "1", "2" and "\n".
            val matcher = Pattern.compile("[a-zA-Z_]+|[^a-zA-Z_]").matcher(text)

            // 遍历匹配结果并处理字符串
            while (matcher.find()) {
                val match = matcher.group()
                // A letter run passes this check whole, while a single non-letter match goes to
                // the code-point loop.
                if (match.matches(Regex("[a-zA-Z0-9_]+"))) {
                    // 匹配到英文字符串
                    result.add(match)
                } else {
                    // 处理中文字符、数字、数学符号和其他符号
                    var i = 0
                    while (i < match.length) {
                        // Steps by code point so that a surrogate pair stays one token.
                        val codePoint = match.codePointAt(i)
                        result.add(String(Character.toChars(codePoint)))
                        i += Character.charCount(codePoint)
                    }
                }
            }

            return result.filter(::isValidText).toMutableList()
        }
    }
    fun log(vararg obj: Any?) {
    }


    companion object {
        // 智能阅读分词工具
        private const val TAG = "ParticipleTool"
        const val USE_PARTICIPLE_TOOL = true
    }
}
