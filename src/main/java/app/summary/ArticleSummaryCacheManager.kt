/*
 * Keeps an in-memory cache of article summaries for one source text at a time, with one short and
 * one long slot, and stores the user's chosen summary style in preferences. saveSummaryContent
 * fills a slot and replaces the whole entry when the source text changes. getSummaryContent
 * returns a slot only on an exact source-text match, and clearSummaryContent empties one slot of
 * whatever entry is cached. The style is written by saveSummaryStyle and read back through
 * SummaryStyle.fromStyleKey. Source texts and summaries are logged only after base64EncodeTwice.
 */
package app.summary

import app.util.base64EncodeTwice
import app.util2.toJson
import app.util2.Logger
import com.coloros.sylabex.ui.summary.bean.SummaryStyle
import com.coloros.sylabex.ui.summary.cache.SummaryContentCache
import com.coloros.sylabex.util.PrefUtil

/**
 * 文章总结缓存管理
 */
object ArticleSummaryCacheManager {

    private const val TAG = "ArticleSummaryCacheManager"

    /**
     * Source text paired with its summaries; it is null until the first successful save and is
     * never set back to null here, so after that the get and clear paths always find an entry.
     */
    private var cachedSummaryPair: Pair<String, SummaryContentCache>? = null


    /**
     * Does not check which source text is cached: the entry and the other style's slot stay, so a
     * later get for the same text returns null for this style only.
     */
    fun clearSummaryContent(summaryStyle: SummaryStyle) {
        if (cachedSummaryPair == null) {
            Logger.d(TAG, "clearSummaryContent, no cached data")
            return
        }

        val cache = cachedSummaryPair?.second
        when (summaryStyle) {
            SummaryStyle.SHORT -> {
                cache?.shortSummaryContent = null
            }

            SummaryStyle.LONG -> {
                cache?.longSummaryContent = null
            }
        }

        Logger.i(TAG, "clearSummaryContent, clear complete, summaryStyle=${summaryStyle}")
    }


    /**
     * 读取总结内容
     */
    fun getSummaryContent(originContent: String?, summaryStyle: SummaryStyle): String? {
        if (originContent.isNullOrEmpty()) {
            Logger.d(TAG, "getSummaryContent, originContent is null or empty")
            return null
        }
        Logger.i(TAG, "getSummaryContent, summaryStyle=${summaryStyle}, originContent=${originContent.base64EncodeTwice()}")

        if (cachedSummaryPair == null) {
            Logger.i(TAG, "getSummaryContent, no cached data")
            return null
        }

        // Exact string comparison, so any change to the source text, even in whitespace, is a
        // miss.
        if (cachedSummaryPair?.first != originContent) {
            Logger.i(TAG, "getSummaryContent, has cached data but no match origin content")
            return null
        }

        val summaryContentCache = cachedSummaryPair?.second
        // Can still be null on a match when only the other style was saved or this one was
        // cleared.
        val targetSummaryContent = when (summaryStyle) {
            SummaryStyle.SHORT -> {
                summaryContentCache?.shortSummaryContent
            }

            SummaryStyle.LONG -> {
                summaryContentCache?.longSummaryContent
            }
        }

        Logger.i(TAG, "getSummaryContent, result=${targetSummaryContent?.base64EncodeTwice()}")
        return targetSummaryContent
    }

    /**
     * 获取总结的模式：长或短
     */
    fun getSummaryStyle(): SummaryStyle {
        // Uses the same key and preference name that saveSummaryStyle writes.
        val summaryStyleSpValue =
            PrefUtil.getValue("summary_style", "", "article_summary")
        // When no style is stored, an empty string is passed to fromStyleKey, and the default comes
        // from there.
        val summaryStyle = SummaryStyle.fromStyleKey(summaryStyleSpValue)
        Logger.i(TAG, "getSummaryStyle, summaryStyle=${summaryStyle}, summaryStyleSpValue=${summaryStyleSpValue}")
        return summaryStyle
    }

    /**
     * 存储总结内容
     */
    fun saveSummaryContent(originContent: String?, summaryStyle: SummaryStyle, summaryContent: String?) {
        if (originContent.isNullOrEmpty()) {
            Logger.d(TAG, "saveSummaryContent, param error, originContent is null or empty")
            return
        }

        // Empty summaries are not stored; removing a slot goes through clearSummaryContent
        // instead.
        if (summaryContent.isNullOrEmpty()) {
            Logger.d(TAG, "saveSummaryContent, param error, summaryContent is null or empty")
            return
        }

        // First save: the new entry has only this style's slot filled.
        if (cachedSummaryPair == null) {
            val summaryContentCache = createSummaryContentCache(summaryStyle, summaryContent)
            cachedSummaryPair = Pair(originContent, summaryContentCache)
            val summaryContentCachePair = cachedSummaryPair?.toJson()
            Logger.iWithDetail(
                TAG,
                "saveSummaryContent, no cached data",
                "summaryContentCachePair=${summaryContentCachePair?.base64EncodeTwice()}"
            )
            return
        }

        // A new source text replaces the whole entry and drops both old slots. Example: with ("A",
        // short s1, long l1) cached, save("B", LONG, l2) leaves ("B", short null, long l2).
        if (cachedSummaryPair?.first != originContent) {
            val summaryContentCache = createSummaryContentCache(summaryStyle, summaryContent)
            cachedSummaryPair = Pair(originContent, summaryContentCache)
            val summaryContentCachePair = cachedSummaryPair?.toJson()
            Logger.iWithDetail(
                TAG,
                "saveSummaryContent, no match originContent",
                "summaryContentCachePair=${summaryContentCachePair?.base64EncodeTwice()}"
            )
            return
        }

        // Same source text: the existing cache object is updated in place, overwriting this
        // style's slot and keeping the other. With ("A", short s1), saving ("A", LONG, l1) leaves
        // both slots filled.
        val summaryContentCache = cachedSummaryPair?.second
        when (summaryStyle) {
            SummaryStyle.SHORT -> {
                summaryContentCache?.shortSummaryContent = summaryContent
            }

            SummaryStyle.LONG -> {
                summaryContentCache?.longSummaryContent = summaryContent
            }
        }

        // The whole pair is turned into JSON only so that it can be logged.
        val summaryContentCachePair = cachedSummaryPair?.toJson()
        Logger.iWithDetail(
            TAG,
            "saveSummaryContent, match origin content",
            "summaryContentCachePair=${summaryContentCachePair?.base64EncodeTwice()}"
        )
    }

    /**
     * 保存总结的模式：长或短
     */
    fun saveSummaryStyle(summaryStyle: SummaryStyle) {
        Logger.i(TAG, "saveSummaryStyle, summaryStyle=${summaryStyle}")
        PrefUtil.setValue("summary_style", summaryStyle.style, false, "article_summary")
    }

    /**
     * Builds an entry with just the given style set and the other slot null.
     */
    private fun createSummaryContentCache(summaryStyle: SummaryStyle, summaryContent: String): SummaryContentCache {
        return when (summaryStyle) {
            SummaryStyle.SHORT -> {
                SummaryContentCache(
                    shortSummaryContent = summaryContent,
                    longSummaryContent = null
                )
            }

            SummaryStyle.LONG -> {
                SummaryContentCache(
                    shortSummaryContent = null,
                    longSummaryContent = summaryContent
                )
            }
        }
    }
}
