package com.coloros.sylabex.ui.summary.animator

import cd.a_2
import dd.c_2
import utils.DisplayUtil

/**
 * markdown插件
 */
class SummaryMarkdownPlugin : a_2() {
    companion object {
        /**
         * 符号宽度，单位：dp
         */
        private const val _BULLET_WIDTH_ = 3.7f
    }

    /**
     * 符号大小
     */
    private val bulletWidth: Int by lazy {
        // Converted on first use. For example, 3.7 dp at density 3 gives 11.1, which is truncated
        // to 11 px.
        DisplayUtil.dpToPx(_BULLET_WIDTH_).toInt()
    }

    override fun b(builder: c_2.a_2) {
        builder.B(bulletWidth)
    }
}
