/*
 * Markwon plugin that sets the theme's list bullet width to a fixed 3.7 dp, converted to whole
 * pixels.
 */
package com.coloros.sylabex.ui.summary.animator

import com.coloros.sylabex.util.dpToPxFloat
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.core.MarkwonTheme

/**
 * markdown插件
 */
class SummaryMarkdownPlugin : AbstractMarkwonPlugin() {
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
        // This is computed once, on first access from configureTheme. toInt drops the fraction, so
        // a converted value of 9.25 becomes a width of 9.
        dpToPxFloat(_BULLET_WIDTH_).toInt()
    }

    override fun configureTheme(builder: MarkwonTheme.Builder) {
        builder.bulletWidth(bulletWidth)
    }
}
