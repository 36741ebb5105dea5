/*
 * Turns segmented words into a single paragraph and resumes the waiting segmentation call with it,
 * after storing the raw words on the repository's intent data.
 */
package com.coloros.sylabex.util

import com.oplus.aiunit.ocr.result.OCRItem
import app.ocr.sort.SortableOcrItem
import app.ocr.sort.ParagraphItem
import app.sylabex.SearchRepository
import app.extension.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

internal class SegmentWordsCallback(
    private val cont: CancellableContinuation<List<ParagraphItem>>
) : (List<String>) -> Unit {

    /**
     * 大纲结果回调
     *
     * @param result 分词结果
     */
    override fun invoke(result: List<String>) {
        val intentData = SearchRepository.getIntentData()
        intentData.mSegmentWords = result
        // Each word gets a trailing space, so ["foo", "bar"] become items "foo " and "bar ", all
        // placed in one ParagraphItem.
        val items = result.map { OCRItem().apply { it.plus(" ").let { text = it } } }
        val sortableOcrItems = items.map { SortableOcrItem(it, 0) }
        val paragrahpItems = sortableOcrItems.toMutableList()
        val paragraphItems = mutableListOf<ParagraphItem>()
        paragraphItems.add(
            ParagraphItem(
                -1,
                DoubleArray(0),
                paragrahpItems as ArrayList<SortableOcrItem>
            )
        )
        cont.resumeIfActive(paragraphItems)
    }
}
