/*
 * Turns OCR paragraph items and NLP intent spans into the word list that the participle panel
 * observes through wordResults. loadData sorts paragraphs and their segments and builds (text,
 * ends paragraph) pairs. It splits these into one-character WordResults and lets
 * WordSegmentationDataProcessor adjust the intents to that character list. mergeIntents then
 * collapses each intent span into one item and joins Latin-letter runs elsewhere, and
 * normalizeParagraphs drops blank items and adds a space after each paragraph end. Each stage's
 * output is logged as double-Base64-encoded JSON.
 */
package app.participle.processor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import mapper.ParagraphAction

import app.util.ParticipleUtils
import app.util.base64EncodeTwice
import app.util2.Logger
import app.util2.toJson
import app.ocr.sort.ParagraphItem
import app.ocr.sort.SortableOcrItem

import com.coloros.sylabex.base.BaseViewModel
import com.coloros.sylabex.participle.data.ParticipleDataBean
import com.coloros.sylabex.participle.data.toProperty
import com.oplus.supertext.core.data.LinkSubType
import com.oplus.supertext.core.data.LinkType

class ParticiplePanelViewModel : BaseViewModel() {

    /**
     * Running total of the lengths of segments whose last character passes isLatinLetterStart; it
     * is only ever increased, in loadData, so repeated loadData calls on the same instance keep
     * adding to it.
     */
    private var intentIndex = 0
    private var nlpResults: List<ParticipleDataBean.NlpResult>? = null

    /**
     * Holds the list produced by the last loadData; because it is set through value, loadData has
     * to be called on the main thread.
     */
    private val _wordResults = MutableLiveData<List<ParticipleDataBean.WordResult>>()
    val wordResults: LiveData<List<ParticipleDataBean.WordResult>> get() = _wordResults

    /**
     * 以 startIndex/endIndex 合并意图。
     *    - 未命中 intent 的连续 OCR 片段：仍走 mergeWordRuns，保持字母连词
     *    - intent 命中的区间：整段保持为一个 ParticipleDataBean.WordResult，携带对应的 intention
     */
    private fun mergeIntents(list: List<ParticipleDataBean.WordResult>, nlpList: List<ParticipleDataBean.NlpResult>?): List<ParticipleDataBean.WordResult> {
        // Intent startIndex and endIndex are both treated as inclusive positions in list, since
        // currentIndex jumps to endIndex + 1 after each intent.
        val merged = mutableListOf<ParticipleDataBean.WordResult>()
        // With no intents, the whole list goes through mergeWordRuns.
        if (nlpList.isNullOrEmpty()) {
            merged.addAll(mergeWordRuns(list))
            return merged
        }

        var currentIndex = 0
        for (intent in nlpList) {
            Logger.i(TAG, "VM-intent-start=${intent.startIndex}，end=${intent.endIndex}，currentindex=$currentIndex")
            // A gap is emitted only when the intent starts after currentIndex and not past the
            // list end. An intent that overlaps the previous one, or starts beyond list.size, adds
            // no gap, but its own item is still added below. Example: with 10 characters and one
            // intent 3..5, positions 0..2 go through mergeWordRuns, the intent becomes one item,
            // and 6..9 form the tail.
            if (currentIndex < intent.startIndex && intent.startIndex <= list.size) {
                //在 startIndex 之前累积的一段普通词，先按字母连词合并再提交
                Logger.i(TAG, "cutIntent--currentindexText=${list[currentIndex].text.base64EncodeTwice()},startIndex=${intent.startIndex},startIndexText=${list.getOrNull(intent.startIndex)?.text?.base64EncodeTwice()}")
                merged.addAll(mergeWordRuns(sliceWords(list, currentIndex, intent.startIndex)))
            }
            //intent 区间二次分隔，保持一句为一个 WordResult，携带 intentType 对应的 WordResult
            merged.add(
                if (intent.linkType == LinkType.Schedule) {
                    ParticipleDataBean.WordResult(
                        intent.text,
                        false,
                        intent.linkType,
                        intent.referenceLinkBean?.linkSubType,
                        false,
                        intent.startTimeMills,
                        intent.endTimeMills
                    )
                } else {
                    ParticipleDataBean.WordResult(
                        intent.text,
                        false,
                        intent.linkType,
                        intent.referenceLinkBean?.linkSubType,
                        false
                    )
                }
            )
            currentIndex = intent.endIndex + 1
        }
        if (currentIndex < list.size) {
            //剩余尾部按普通词合并
            merged.addAll(mergeWordRuns(list.subList(currentIndex, list.size)))
        }
        return merged
    }

    /**
     * Emits one WordResult per character and gives the line's paragraph flag only to the last one.
     * Example: ("ab ", true) yields "a" and "b" unflagged and " " flagged; an empty string yields
     * nothing.
     */
    private fun splitToWords(lineString: Pair<String, Boolean>): List<ParticipleDataBean.WordResult> {
        val wordList = mutableListOf<ParticipleDataBean.WordResult>()
        var index = 0
        for (wordChar in lineString.first) {
            if (index == lineString.first.length - 1) {
                wordList.add(ParticipleDataBean.WordResult(wordChar.toString(), lineString.second, LinkType.None, LinkSubType.None, false))
            } else {
                wordList.add(ParticipleDataBean.WordResult(wordChar.toString(), false, LinkType.None, LinkSubType.None, false))
            }
            index++
        }
        return wordList
    }

    private fun normalizeParagraphs(list: List<ParticipleDataBean.WordResult>): MutableList<ParticipleDataBean.WordResult> {
        val result = mutableListOf<ParticipleDataBean.WordResult>()
        // nextIsNull is computed before blank items are filtered out on the next line, so it
        // reflects neighbours that may then be removed.
        val wordResults: List<ParticipleDataBean.WordResult> = ParticipleUtils.markNextWordIsNull(list)
        // Items whose text is empty or whitespace only are dropped.
        val wordResultsBeforeMarkLast = wordResults.filter { it.text.trim().isNotEmpty() }
        for (wordResult in wordResultsBeforeMarkLast) {
            if (wordResult.isParagraph) {
                result.add(
                    ParticipleDataBean.WordResult(
                        wordResult.text,
                        true,
                        wordResult.intention,
                        wordResult.linkSubType,
                        false,
                        wordResult.startTimeMills,
                        wordResult.endTimeMills,
                        wordResult.nextIsNull
                    )
                )
                // After each paragraph end, a single-space separator with no link type is added,
                // with nextIsNull false.
                result.add(
                    ParticipleDataBean.WordResult(
                        " ",
                        false,
                        LinkType.None,
                        wordResult.linkSubType,
                        false,
                        wordResult.startTimeMills,
                        wordResult.endTimeMills,
                        false
                    )
                )
            } else {
                result.add(
                    ParticipleDataBean.WordResult(
                        wordResult.text,
                        false,
                        wordResult.intention,
                        wordResult.linkSubType,
                        false,
                        wordResult.startTimeMills,
                        wordResult.endTimeMills,
                        wordResult.nextIsNull
                    )
                )
            }
        }
        Logger.log(TAG, "dataFinish", "result=${result.toString().base64EncodeTwice()}")
        return result
    }

    /**
     * 将连续的“拉丁字母开头”的词合并为一个，不改变已有空格；遇到非字母开头词则作为独立项保留。
     */
    private fun mergeWordRuns(list: List<ParticipleDataBean.WordResult>): MutableList<ParticipleDataBean.WordResult> {
        // Items accepted by isLatinLetterStart accumulate in buffer, and a paragraph-flagged one
        // flushes the buffer as a flagged item. Any other item first flushes the buffer unflagged
        // and is then kept on its own with its own flag. Example: if the first two of three items
        // pass and the third does not, the result is the first two joined, then the third. Input
        // link types are replaced with None.
        val result = mutableListOf<ParticipleDataBean.WordResult>()
        val buffer = StringBuilder()
        for (wordResult in list) {
            if (ParticipleUtils.isLatinLetterStart(wordResult.text)) {
                buffer.append(wordResult.text)
                if (wordResult.isParagraph) {
                    result.add(ParticipleDataBean.WordResult(buffer.toString(), true, LinkType.None, LinkSubType.None, false))
                    buffer.clear()
                }
            } else {
                if (buffer.isNotEmpty()) {
                    result.add(ParticipleDataBean.WordResult(buffer.toString(), false, LinkType.None, LinkSubType.None, false))
                    buffer.clear()
                }
                result.add(ParticipleDataBean.WordResult(wordResult.text, wordResult.isParagraph, LinkType.None, LinkSubType.None, false))
            }
        }
        // A run still buffered at the end is emitted without the paragraph flag.
        if (buffer.isNotEmpty()) {
            result.add(ParticipleDataBean.WordResult(buffer.toString(), false, LinkType.None, LinkSubType.None, false))
        }
        return result
    }

    /**
     * Concatenates splitToWords over the lines in order, so list positions become character
     * offsets across all segments, which is the index space mergeIntents uses for intent ranges.
     */
    private fun toWordResults(lines: ArrayList<Pair<String, Boolean>>): MutableList<ParticipleDataBean.WordResult> {
        val result = mutableListOf<ParticipleDataBean.WordResult>()
        val lineCount = lines.size
        for (i in 0 until lineCount) {
            val line = lines[i]
            Logger.i(TAG, "vm-LineString is $line")
            result.addAll(splitToWords(line))
        }
        return result
    }

    /**
     * Copies positions start until end; end must not exceed list.size, which mergeIntents checks
     * before calling.
     */
    private fun sliceWords(list: List<ParticipleDataBean.WordResult>, start: Int, end: Int): MutableList<ParticipleDataBean.WordResult> {
        val out = mutableListOf<ParticipleDataBean.WordResult>()
        for (idx in start until end) out += list[idx]
        return out
    }

    fun loadData(
        orc: List<ParagraphItem>?,
        nlpList: List<ParticipleDataBean.NlpResult>?
    ) {
        Logger.log(
            TAG,
            "getData, paragraphItemList",
            "${orc?.map { ParagraphAction.convert(it) }?.toJson()?.base64EncodeTwice()}"
        )
        Logger.log(
            TAG,
            "getData, nlpList",
            "${nlpList?.toJson()?.base64EncodeTwice()}"
        )
        val data = arrayListOf<Pair<String, Boolean>>()
        // Paragraphs are ordered by paragraphNo, and the segments inside each paragraph by
        // sortKey.
        val paragraphItemList = orc?.sortedWith(ParagraphComparator())
        paragraphItemList?.forEach { paragraphItem ->
            val endPosition = paragraphItem.ocrResultItems.size - 1
            paragraphItem.ocrResultItems.sortedWith(SegmentComparator()).forEachIndexed { index, item ->
                val text = item.ocrItem.text
                Logger.i(TAG, "getData,text = ${text.base64EncodeTwice()}")
                if (text.isNullOrEmpty()) {
                    Logger.d(TAG, "getData, text is null or empty")
                    return@forEachIndexed
                }
                // A segment whose last character is a Latin letter is stored with a trailing
                // space. Its length, without the space, is added to intentIndex before the intent
                // start indexes are shifted by that total.
                if (ParticipleUtils.isLatinLetterStart(text.last().toString())) {
                    intentIndex += text.length
                    val textLastSpace = "$text "
                    nlpResults = WordSegmentationDataProcessor.shiftStartIndexes(intentIndex, nlpList)
                    Logger.i(TAG, "getData, intentIndex=$intentIndex")
                    data.add(Pair(textLastSpace,index == endPosition))
                } else {
                    data.add(Pair(text,index == endPosition))
                }
            }
        }
        val pairList: ArrayList<Pair<String, Boolean>> = data
        Logger.log(TAG,"getData, pairList","${pairList.toJson().base64EncodeTwice()}")
        //初次解析
        val wordResultList = toWordResults(pairList)
        val baseWordJson = wordResultList.map {
            it.toProperty()
        }.toJson().base64EncodeTwice()
        Logger.log(TAG, "getData, wordResultList first", "$baseWordJson")
        // Intent indexes are adjusted against the character list first, and the adjusted list,
        // which may be null, is what mergeIntents receives.
        val nlpListAfterProcess = WordSegmentationDataProcessor.processIntentList(nlpList, wordResultList)
        Logger.log(TAG, "getData, nlpListAfterProcess", "${nlpListAfterProcess?.toJson()?.base64EncodeTwice()}")
        //二次二次分隔拿到真实的 NlpResult，得到一长句
        val mergedWordResultList = mergeIntents(wordResultList, nlpListAfterProcess)
        val secondWordResultList = mergedWordResultList.map {
            it.toProperty()
        }.toJson().base64EncodeTwice()
        Logger.log(TAG, "getData, wordResultList second", "$secondWordResultList")
        //合并长句并处理换行
        val translatingWordResultList = normalizeParagraphs(mergedWordResultList)
        val thirdWordResultList = translatingWordResultList.map {
            it.toProperty()
        }.toJson().base64EncodeTwice()
        Logger.log(TAG, "getData, wordResultList third", "$thirdWordResultList")
        _wordResults.value = translatingWordResultList
    }

    companion object {

        private const val TAG = "ParticiplePanelViewModel"

        /**
         * Orders paragraphs by ascending paragraphNo.
         */
        class ParagraphComparator : Comparator<ParagraphItem> {
            override fun compare(o1: ParagraphItem, o2: ParagraphItem): Int {
                return compareValues(o1.paragraphNo, o2.paragraphNo)
            }
        }

        /**
         * Orders segments by ascending sortKey().
         */
        class SegmentComparator : Comparator<SortableOcrItem> {
            override fun compare(o1: SortableOcrItem, o2: SortableOcrItem): Int =
                compareValues(o1.sortKey(), o2.sortKey())
        }

    }

}
