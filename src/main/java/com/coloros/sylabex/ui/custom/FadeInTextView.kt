/*
 * Shows markdown summary text either all at once or one character at a time, keeping the full
 * source text in one StringBuilder that is created on first use. Rendering goes through a Markwon
 * instance built with SummaryMarkdownPlugin. For streaming, each chunk is handed to a
 * SummaryAnimator that is also created on first use. That animator's onChar callbacks append to
 * the buffer and re-render it on Main, and its onFinish passes the buffer's text to the
 * TextAnimationListener. setEnd marks the animator FINISH, release drops it, and clearContent
 * drops the buffer. A ContentChangedListener, if set, gets the layout before each draw.
 */
package com.coloros.sylabex.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.util.AttributeSet

import com.coloros.sylabex.ui.summary.animator.SummaryAnimator
import com.coloros.sylabex.ui.summary.animator.SummaryAnimatorStatus
import com.coloros.sylabex.ui.summary.bean.SummaryStyle
import com.coloros.sylabex.ui.summary.client.ArticleSummaryResult
import com.garberex.appcompat.textview.COUITextView

import com.coloros.sylabex.ui.summary.animator.SummaryMarkdownPlugin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.util2.Logger

import io.noties.markwon.Markwon

import app.util.base64EncodeTwice

class FadeInTextView : COUITextView {

    companion object {
        private const val TAG = "FadeInTextView"
    }

    interface TextAnimationListener {
        /**
         *  动画结束时回调完整文本
         */
        fun onTextChunk(text: String, summaryStyle: SummaryStyle)
    }

    /**
     * 绘制前回调当前布局
     */
    interface ContentChangedListener {
        fun onLayoutDraw(layout: Layout)
    }

    private val typewriter: Markwon

    private var textAnimationListener: TextAnimationListener? = null

    private var summaryAnimator: SummaryAnimator? = null

    private var contentChangedListener: ContentChangedListener? = null

    // 保持完整的原文
    private var textBuilder: StringBuilder? = null

    /**
     * Reuses one animator across calls so later chunks are offered to the same instance; after
     * release() the next call builds a new one.
     */
    private fun getSummaryAnimator(): SummaryAnimator {
        return summaryAnimator?.apply {
            Logger.i(TAG, "getSummaryAnimator, already init")
        } ?: SummaryAnimator().apply {
            summaryAnimator = this
            Logger.i(TAG, "getSummaryAnimator, first time init")
        }
    }

    /**
     * After clearContent sets the field to null, the next call starts a new empty buffer.
     */
    private fun getTextBuilder(): StringBuilder {
        return textBuilder?.apply {
            Logger.i(TAG, "getTextBuilder, already init")
        } ?: StringBuilder().apply {
            textBuilder = this
            Logger.i(TAG, "getTextBuilder, first time init")
        }
    }

    constructor(context: Context): this(context, null) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0) {
        initView()
    }

    /**
     * Both shorter constructors delegate here, so typewriter is assigned whichever constructor
     * runs; Markwon is given the application context.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        typewriter = Markwon.builder(getContext().applicationContext).usePlugin(SummaryMarkdownPlugin()).build()
        initView()
    }

    private fun initView() {
        Logger.i(TAG, "initFadeInTextView")
    }

    /**
     * Clears both the shown text and the kept source, so originText is null afterwards.
     */
    fun clearContent() {
        Logger.i(TAG, "clearContent")
        text = ""
        textBuilder?.run {
            clear()
        }
        textBuilder = null
    }

    /**
     * Appends content to the kept source but renders only this content; for example, with "A"
     * already kept, displayAll("B") shows "B" while originText becomes "AB". Null or empty input
     * only logs and leaves both untouched.
     */
    fun displayAll(content: String?, summaryStyle: SummaryStyle) {
        content.takeIf {
            !it.isNullOrEmpty()
        }?.run {
            Logger.i(TAG, "displayAll, summaryStyle=$summaryStyle, content=${this.base64EncodeTwice()}")
            getTextBuilder().apply {
                append(content)
            }
            typewriter.setMarkdown(this@FadeInTextView, this)
        } ?: run {
            Logger.d(TAG, "displayAll, content is null or empty")
        }
    }

    /**
     * Runs on IO, one call after the other, but each listener callback hops to Main, so the
     * builder is appended to and the view updated on the main thread only.
     */
    suspend fun displayWordByWord(result: ArticleSummaryResult.Output, summaryStyle: SummaryStyle) {
        withContext(SummaryAnimator.pollDispatcher) {
            result.outputData.content.takeIf {
                !it.isNullOrEmpty()
            }?.run {
                // The listener below captures this buffer instance, so its appends go to it even
                // if textBuilder is later reassigned.
                val summaryTextBuilder = getTextBuilder()
                val animator = getSummaryAnimator()
                animator.setListener(object : SummaryAnimator.Listener{
                    override fun onFinish() {
                        CoroutineScope(Dispatchers.Main).launch {
                            textAnimationListener?.onTextChunk(summaryTextBuilder.toString(), summaryStyle)
                        }
                    }

                    // Each character re-parses the whole buffer, so markdown split across chunks,
                    // such as "**" then "bold**", renders correctly once its closing marks arrive.
                    override fun onChar(char: Char) {
                        CoroutineScope(Dispatchers.Main).launch {
                            summaryTextBuilder.append(char)
                            typewriter.setMarkdown(this@FadeInTextView, summaryTextBuilder.toString())
                        }
                    }
                })
                Logger.i(TAG, "displayWordByWord, summaryStyle=$summaryStyle, result=$result")
                // The animator takes the whole chunk and returns it through onChar, one character
                // per call.
                animator.offer(this)
            } ?: run {
                Logger.d(TAG, "displayWordByWord, content is empty, summaryStyle=$summaryStyle, result=$result")
            }
        }
    }

    /**
     * Null until the first non-empty display after construction or clearContent.
     */
    val originText: String?
        get() = textBuilder?.toString()

    fun getTextAnimationListener(): TextAnimationListener? {
        return textAnimationListener
    }

    fun release() {
        Logger.i(TAG, "release")
        summaryAnimator?.release()
        // Setting the field to null lets getSummaryAnimator build a fresh animator on its next
        // use.
        summaryAnimator = null
    }

    fun clearContentChangedListener() {
        contentChangedListener = null
    }

    fun clearTextAnimationListener() {
        textAnimationListener = null
    }


    /**
     * The listener sees the layout as it stands before the parent draws, so it can measure lines
     * of the current text.
     */
    override fun onDraw(canvas: Canvas) {
        // 在父类绘制前回调布局
        contentChangedListener?.onLayoutDraw(layout)
        super.onDraw(canvas)
    }

    fun setContentChangedListener(listener: ContentChangedListener) {
        contentChangedListener = listener
    }

    /**
     * Goes the way of the output before it (the main thread, then the animator's steps), so the end
     * follows every chunk already handed over.
     */
    fun setEnd(result: ArticleSummaryResult) {
        Logger.i(TAG, "setEnd, result=$result")
        CoroutineScope(Dispatchers.Main).launch {
            withContext(SummaryAnimator.pollDispatcher) {
                // Does nothing if no animator exists yet or release() has already cleared it.
                summaryAnimator?.updateStatus(SummaryAnimatorStatus.FINISH)
            }
        }
    }

    fun setTextAnimationListener(listener: TextAnimationListener) {
        textAnimationListener = listener
    }
}
