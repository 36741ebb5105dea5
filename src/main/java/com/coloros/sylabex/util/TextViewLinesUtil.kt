package com.coloros.sylabex.util

import android.text.StaticLayout
import android.widget.TextView
import kotlin.math.max

/**
 * 按 TextView 的画笔与给定宽度截断文字，使其不超过指定行数
 */
object TextViewLinesUtil {

    /**
     * 文字超过 maxLines 行时，截到第 maxLines 行末尾，并再留出 reservedChars 个字符的位置给后缀
     */
    @JvmStatic
    fun truncateToLines(textView: TextView, text: CharSequence, width: Int, maxLines: Int, reservedChars: Int): String {
        if (width <= 0 || text.isEmpty()) {
            return text.toString()
        }
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, textView.paint, width).build()
        if (layout.lineCount <= maxLines) {
            return text.toString()
        }
        val end = layout.getLineEnd(maxLines - 1)
        return text.subSequence(0, max(0, end - reservedChars)).toString()
    }
}
