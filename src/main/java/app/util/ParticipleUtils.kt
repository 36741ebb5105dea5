/*
 * Text helpers for a panel of segmented words. They flag words followed by a gap, join the
 * selected words into one string with spaces where needed, add a URL scheme to link text and test
 * for a Latin first letter. getSelectedText reads the nextIsNull flag that markNextWordIsNull
 * sets. Both use the same punctuation pattern, so the flag and the spacing agree on what counts as
 * punctuation.
 */
package app.util

import com.coloros.sylabex.participle.data.ParticipleDataBean
import com.coloros.sylabex.ui.custom.ParticipleAutoScrollListView
import com.oplus.supertext.core.data.LinkType
import app.util2.Logger
import java.util.Locale

object ParticipleUtils {

    private const val TAG = "ParticiplePanelUtils"

    /**
     * Java's \p{Punct} covers ASCII punctuation only, so full-width marks such as "，" or "（" do
     * not match.
     */
    private val punctuationPattern = """\p{Punct}""".toRegex()//点号

    /**
     * 标记分词结果中每个词语的下一个词语是否为空
     * 在结果中添加data.nextIsNull标记
     * @param dataPs 细分词结果列表
     * @return 标记后的细分词结果列表
     */
    @JvmStatic
    fun markNextWordIsNull(
        dataPs: List<ParticipleDataBean.WordResult>
    ): List<ParticipleDataBean.WordResult> {
        // Builds a new list of the same length. Flagged words are copies with nextIsNull = true,
        // the others are the same objects, and the last word is never flagged; an empty list gives
        // an empty result. Example: ["Hello", ",", "world"] flags only "Hello".
        val result = mutableListOf<ParticipleDataBean.WordResult>()
        val size = dataPs.size
        var i = 0
        while (i < size) {
            //是最后一个词，直接添加即可
            if (i == dataPs.lastIndex) {
                result.add(dataPs[i])
                break
            }

            //当前词
            val currentWord = dataPs[i]
            //当前词的下一个词
            val nextWord = dataPs[i + 1]

            //判断当前词的下一个词是否为空
            if (isWordBoundary(currentWord, nextWord)) {
                val newData = dataPs[i].copy(nextIsNull = true)
                result.add(newData)
            } else {
                result.add(dataPs[i])
            }

            i++
        }

        Logger.iWithDetail("ParticiplePanelViewModel", "addNextWordIsNullFlag", "result=${result.toString().base64EncodeTwice()}")
        return result
    }

    /**
     * 如果当前文本看起来像是一个 URL，并且没有以有效的协议作为前缀，则向其添加一个前缀
     *
     * @param urlStr 一段文本
     */
    @JvmStatic
    fun addHttpScheme(urlStr: String): String {
        //协议只支持小写
        var localStr = urlStr
        val iSep = localStr.indexOf(':')
        var validProtocol = true
        var iProto = 0
        while (iProto < iSep) {
            val chr = localStr[iProto]
            validProtocol = validProtocol and chr.isLowerCase()
            if (!chr.isLetter()) {
                break
            }
            if (iProto == iSep - 1 && !validProtocol) {
                localStr = "${localStr.substring(0, iSep).lowercase(Locale.getDefault())}${localStr.substring(iSep)}"
            }

            iProto++
        }

        var url = if (localStr.startsWith("http://") || localStr.startsWith("https://")) {
            localStr
        } else if (localStr.startsWith("http:") || localStr.startsWith("https:")) {
            if (localStr.startsWith("http:/") || localStr.startsWith("https:/")) {
                localStr.replaceFirst("/", "//")
            } else {
                localStr.replaceFirst(":", "://")
            }
        } else if (localStr.startsWith("rtsp://") || localStr.startsWith("rtspu://")) {
            localStr
        } else if (localStr.startsWith("rtsp:") || localStr.startsWith("rtspu:")) {
            if (localStr.startsWith("rtsp:/") || localStr.startsWith("rtspu:/")) {
                localStr.replaceFirst("/", "//")
            } else {
                localStr.replaceFirst(":", "://")
            }
        } else {
            "http://$localStr"
        }
        return url
    }


    /**
     * 从选择的单词列表中获取选中文本
     *
     * @param participleAutoScrollListView 自动滚动的 ListView
     * @param data 文本数据列表
     * @return 选中的文本
     */

    @JvmStatic
    fun getSelectedText(
        participleAutoScrollListView: ParticipleAutoScrollListView?,
        data: List<ParticipleDataBean.WordResult>
    ): String {
        val selectedText = StringBuilder()
        //所有选择过的item索引列表
        val itemAllSelectedList = mutableListOf<Int>()

        val participleAdapter = participleAutoScrollListView?.adapter
        // Words are joined in the order the adapter returns positions, and each position indexes
        // data directly, so every position must be valid for this list.
        val listItemSelectedSet = participleAdapter?.getSelectedPositions()
        listItemSelectedSet?.let {
            itemAllSelectedList.addAll(it)
        }

        itemAllSelectedList.forEachIndexed { index, itemIndex ->
            val isLastSelectedItem = index == itemAllSelectedList.size - 1
            // The neighbour is the next selected word, not necessarily the next word in data.
            val nextItem =
                if (index < itemAllSelectedList.size - 1) {
                    data[itemAllSelectedList[index + 1]]
                } else {
                    null
                }

            val textVal = data[itemIndex].text
            val isLink = data[itemIndex].intention != LinkType.None
            //这种情况要特殊处理，因为它不是点的情况
            val nextIsnull = data[itemIndex].nextIsNull
            // This is true for the last selected word too, since nextItem is null there.
            val nextIsPoint =
                nextItem == null || punctuationPattern.containsMatchIn(nextItem.text)


            //情况1：下一个单词不是点号、非最后一个item，且是nextIsNull情况，追加空格
            //情况2：item是link的情况且是非最后一个item，需要追加空格
            //情况3：当前item和nextItem不都是不可分词的文本（数字、非单词字符、中日泰文字），需要追加空格
            val needAddSpace = !(textVal.isNonSegmentable() && nextItem?.text.isNonSegmentable())
            // Any one condition appends a space. needAddSpace holds unless both sides are
            // non-segmentable, so two Chinese words join directly while ["Hello", "world"] gives
            // "Hello world ". A null next item counts as non-segmentable, so for the last word
            // only its own text decides.
            if ((!nextIsPoint && !isLastSelectedItem && nextIsnull) || (isLink && !isLastSelectedItem) || needAddSpace) {
                selectedText.append(textVal).append(" ")
                Logger.i(
                    TAG,
                    "getSelectionText,item=$itemIndex,index=$index,data=${textVal.base64EncodeTwice()}"
                )
            } else {
                selectedText.append(textVal)
            }
        }

        return selectedText.toString()
    }

    /**
     * 是否是以拉丁字母开头
     */
    @JvmStatic
    fun isLatinLetterStart(data: String): Boolean {
        // Throws on an empty string. Accepts ASCII letters, Latin-1 letters except × and ÷, and
        // ranges in Latin Extended-A and -B; e.g. 'é' gives true and '1' gives false.
        val currentTxt = data[0]
        if ((currentTxt in 'A'..'Z') || (currentTxt in 'a'..'z') || (currentTxt in 'À'..'Ö') || (currentTxt in 'Ø'..'ö') || (currentTxt in 'ø'..'ÿ') || (currentTxt in 'đ'..'ſ') || (currentTxt in 'ƀ'..'ɏ')) {
            return true
        } else {
            return false
        }
    }

    /**
     * 判断当前词的下一个词是否需要标记为空（data.nextIsNull）
     */
    @JvmStatic
    private fun isWordBoundary(
        currentItem: ParticipleDataBean.WordResult,
        nextItem: ParticipleDataBean.WordResult
    ): Boolean {
        //下一个item是空格或标点，或当前item是段落时，设置nextIsNull
        //这种情况暂时判断不了，比如：2024年（年和（之间是没有空格分割的）
        return nextItem.text == " " ||
                punctuationPattern.containsMatchIn(nextItem.text) ||
                currentItem.isParagraph
    }
}
