/*
 * Pairs the two summary lengths with a key string and a string resource, and resolves either form
 * back to an entry.
 */
package com.coloros.sylabex.ui.summary.bean

import android.content.Context
import androidx.annotation.Keep
import com.coloros.sylabex.R

/**
 * 摘要样式类型
 */
@Keep
enum class SummaryStyle(val style: String, val stringId: Int) {
    SHORT("short", R.string.common_summary_list_more_short),
    LONG("long", R.string.common_summary_all_title);

    companion object {
        /**
         * 根据[style]查找对应的样式类型
         */
        fun fromStyleKey(style: String): SummaryStyle {
            // An unknown key falls back to SHORT, so the lookup never fails.
            return entries.firstOrNull { it.style == style } ?: SHORT
        }

        /**
         * 根据[string]的值反推出对应的摘要样式类型
         *
         * **NOTE: **值是本地化文案
         */
        fun fromLocalizedString(string: String, context: Context): SummaryStyle {
            // Matches against each resource resolved through context, so a label from another
            // locale finds no match and yields SHORT.
            return entries.firstOrNull { context.getString(it.stringId) == string } ?: SHORT
        }
    }
}
