/*
 * Keeps intent spans (NlpResult) consistent with the text formed by joining word-segmentation
 * results. processIntentList builds that text with joinWords and keeps each intent whose inclusive
 * startIndex..endIndex span already reads its own text, as judged by checkIntentMatch. It passes
 * the rest to reviseWrongIntent, which relocates an intent only when its text occurs exactly once
 * and otherwise drops it. Repaired intents are mutated in place and the final list is sorted by
 * start. shiftStartIndexes separately moves every span starting after a given index one position
 * right, also by mutating the items.
 */
package app.participle.processor

import kotlin.text.orEmpty
import app.util.base64EncodeTwice
import app.util2.Logger
import app.util2.toJson
import com.coloros.sylabex.participle.data.ParticipleDataBean.NlpResult
import com.coloros.sylabex.participle.data.ParticipleDataBean.WordResult

/**
 * 分词数据处理辅助类
 */
object WordSegmentationDataProcessor {

    private const val TAG = "WordSegmentationDataProcessor"

    /**
     * 将startIndex大于targetIndex的意图整体后移一位（startIndex和endIndex均加1）
     */
    @JvmStatic
    fun shiftStartIndexes(targetIndex: Int, list: List<NlpResult>?): List<NlpResult>? {
        // Items are changed in place and the same list is returned; a null list comes back as
        // null. Example: targetIndex 3 turns an intent spanning 4..5 into 5..6, while one starting
        // at 3 stays put because the test is strictly greater.
        list?.let {
            for (item in it) {
                if (item.startIndex > targetIndex) {
                    item.startIndex += 1
                    item.endIndex += 1
                }
            }
        }
        return list
    }

    // 校验意图命中的文字是否正确，返回true时说明意图正确，否则说明意图错误
    @JvmStatic
    private fun checkIntentMatch(intent: NlpResult, wholeWord: String): Boolean {
        // Any exception thrown inside is logged and treated as a mismatch, so the intent goes on
        // to revision.
        try {
            // 将意图的开始和结束索引拿出来，方便后续使用
            val startIndex = intent.startIndex
            // endIndex in NlpResult is inclusive, and adding 1 gives the exclusive bound that
            // slice expects. Example: with wholeWord "abcdef", startIndex 2 and endIndex 3 give
            // slice 2 until 4 = "cd", which matches only if text is "cd".
            val endIndex = intent.endIndex + 1
            val text = intent.text
            val wholeWordLength = wholeWord.length
            if (text.isEmpty() || wholeWord.isEmpty()) {
                Logger.w(
                    TAG,
                    "checkIntent, text or wholeWord is empty, intent=${intent.toJson().base64EncodeTwice()}, wholeWord=${wholeWord.base64EncodeTwice()}"
                )
                return false
            }
            // The span must lie entirely inside wholeWord and be non-empty, otherwise slice would
            // throw or read other characters.
            val indexNotError =
                startIndex >= 0 && startIndex < wholeWordLength && endIndex > 0 && endIndex <= wholeWordLength && startIndex < endIndex
            return if (indexNotError) {
                // 索引合法，对比意图中的startIndex和endIndex是否能够命中text
                val checkWord = wholeWord.slice(startIndex until endIndex)
                if (checkWord.isEmpty()) {
                    Logger.w(
                        TAG,
                        "checkIntent, slice is empty, intent=${intent.toJson().base64EncodeTwice()}, wholeWord=${wholeWord.base64EncodeTwice()}"
                    )
                    return false
                }
                // Exact, case-sensitive comparison; any difference sends the intent to
                // reviseWrongIntent.
                val result = checkWord == text
                Logger.i(
                    TAG,
                    "checkIntent, result=$result, slice=${checkWord.base64EncodeTwice()}, text=${text.base64EncodeTwice()}, startIndex=$startIndex, endIndex=$endIndex, intent=${intent.toJson().base64EncodeTwice()}, wholeWord=${wholeWord.base64EncodeTwice()}"
                )
                result
            } else {
                Logger.w(
                    TAG,
                    "checkIntent, index error, startIndex=$startIndex, endIndex=$endIndex, wholeWordLength=$wholeWordLength, intent=${intent.toJson().base64EncodeTwice()}, wholeWord=${wholeWord.base64EncodeTwice()}"
                )
                false
            }
        } catch (throwable: Throwable) {
            Logger.e(TAG, "checkIntent, error", throwable)
            return false
        }
    }

    /**
     * Concatenates word texts in list order, skipping empty ones; the result is the coordinate
     * space in which all intent indexes are checked and revised.
     */
    @JvmStatic
    private fun joinWords(words: List<WordResult>): String {
        val builder = StringBuilder()
        for (index in words.indices) {
            val text = words[index].text
            if (text.isNotEmpty()) {
                builder.append(text)
            }
        }
        return builder.toString()
    }

    /**
     * 处理意图列表，保证意图列表中的文字是正确的，如果意图列表中的文字错误，则重新校正，如果不能校正则丢弃对应的意图
     */
    @JvmStatic
    fun processIntentList(intentList: List<NlpResult>?, wordList: List<WordResult>): List<NlpResult>? {
        // Null or empty input returns null, not an empty list.
        if (intentList.isNullOrEmpty()) {
            Logger.w(TAG, "processIntent, intent list is null or empty")
            return null
        }

        Logger.json(TAG, "processIntent, intentList", (intentList.toJson()).base64EncodeTwice().orEmpty())
        // 拼接分词结果
        val wholeWord = joinWords(wordList)
        if (wholeWord.isEmpty()) {
            // 词组不存在则无法校验意图，代表不可用
            Logger.w(TAG, "processIntent, wholeWord is empty")
            return null
        }
        Logger.json(TAG, "processIntent, wholeWord", wholeWord.base64EncodeTwice().orEmpty())

        val intentListAfterProcess = ArrayList<NlpResult>()
        val intentListToProcess = ArrayList<NlpResult>()
        // 校验意图，校验成功的意图直接放入集合中，校验失败的意图则放入待处理集合中
        for (intent in intentList) {
            // Verified intents are added first, so after the stable sortedBy below a verified
            // intent stays ahead of a revised one with the same startIndex.
            if (checkIntentMatch(intent, wholeWord)) {
                intentListAfterProcess.add(intent)
            } else {
                intentListToProcess.add(intent)
            }
        }

        // 处理待处理集合中的意图，尝试修正意图列表中对应的错误并将修正后的意图放入最终集合中
        for (intent in intentListToProcess) {
            // Intents that cannot be revised are dropped, so the returned list can be shorter than
            // the input or even empty.
            reviseWrongIntent(intent, wholeWord)?.let {
                intentListAfterProcess.add(it)
            }
        }
        // 修正排序
        val intentListAfterSort = intentListAfterProcess.sortedBy { it.startIndex }
        Logger.json(TAG, "processIntent, intentListAfterSort", intentListAfterSort.toJson().base64EncodeTwice().orEmpty())
        return intentListAfterSort
    }

    // 对错误的意图进行修正，如果能够修正则返回修正后的意图，否则返回null
    @JvmStatic
    private fun reviseWrongIntent(intent: NlpResult, wholeWord: String): NlpResult? {
        // Relocates the intent by searching for its text in wholeWord and overwrites its indexes
        // on the same object; any exception yields null.
        try {
            val text = intent.text
            if (text.isEmpty()) {
                Logger.w(
                    TAG,
                    "reviseWrongIntent, text is empty, intent=${intent.toJson().base64EncodeTwice()}, wholeWord=${wholeWord.base64EncodeTwice()}"
                )
                return null
            }
            if (wholeWord.isEmpty()) {
                Logger.w(
                    TAG,
                    "reviseWrongIntent, wholeWord is empty, intent=${intent.toJson().base64EncodeTwice()}, wholeWord=${wholeWord.base64EncodeTwice()}"
                )
                return null
            }
            // split returns one more piece than there are non-overlapping occurrences. Example:
            // wholeWord "abcabc" with text "bc" splits into ["a", "a", ""], count 2, so the intent
            // is dropped; text "ca" gives ["ab", "bc"], count 1.
            val count = wholeWord.split(text).size - 1
            // 无法对出现多次的文字做修正
            if (count != 1) {
                Logger.w(
                    TAG,
                    "reviseWrongIntent, count=$count, intent=${intent.toJson().base64EncodeTwice()}, wholeWord=${wholeWord.base64EncodeTwice()}"
                )
                return null
            }
            val startIndex = wholeWord.indexOf(text)
            // Stored as an inclusive end, the same convention checkIntentMatch reads. Continuing
            // the example, "ca" found at 2 gives endIndex 2 + 2 - 1 = 3.
            val endIndex = text.length + startIndex - 1
            if (startIndex < 0) {
                Logger.w(
                    TAG,
                    "reviseWrongIntent, startIndex error, startIndex=$startIndex, intent=${intent.toJson().base64EncodeTwice()}, wholeWord=${wholeWord.base64EncodeTwice()}"
                )
                return null
            }
            intent.startIndex = startIndex
            intent.endIndex = endIndex
            Logger.i(
                TAG,
                "reviseWrongIntent, revise success, intent=${intent.toJson().base64EncodeTwice()}, wholeWord=${wholeWord.base64EncodeTwice()}"
            )
            return intent
        } catch (throwable: Throwable) {
            Logger.e(TAG, "reviseWrongIntent, error", throwable)
            return null
        }
    }
}
