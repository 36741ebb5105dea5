/*
 * Renders an article summary card in a preference list whose look is driven by viewState; every
 * assignment calls notifyChanged, and onBindViewHolder looks up the views again and applies the
 * branch for the current state. State 0 shows the loading animation with the article's title, URL
 * and thumbnail, then fires a one-shot BindCallback; 1 shows the summary text with an icon pinned
 * after its last line; 2 adds the hint and feedback buttons; 3, 4 and 5 show a server-busy
 * message. The thumb buttons form an exclusive toggle pair, and every tap on either one is
 * reported.
 */
package com.coloros.sylabex.ui.custom

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceViewHolder
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.coloros.sylabex.repository.db.ArticleSummaryBean
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.textview.COUITextView
import com.coloros.sylabex.R
import app.util.base64EncodeTwice
import app.util2.Logger
import java.util.Locale

class ArticleSummaryPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : COUIPreference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The initial -1, like any value outside 0 to 5, matches no branch, so a bind only looks up
     * the views and changes nothing.
     */
    var viewState: Int = -1
        set(value) {
            field = value
            notifyChanged()
        }

    init {
        layoutResource = R.layout.article_summary_preference
    }

    /**
     * These references are refreshed on every bind and are null before the first one, so calls
     * made earlier only update fields.
     */
    private var iconView: ImageView? = null
    private var titleView: COUITextView? = null
    private var urlView: COUITextView? = null
    private var hintView: TextView? = null
    private var thumbnailView: ImageView? = null
    /**
     * Exposed read-only so callers can drive the text view directly; it is null until the first
     * bind.
     */
    var summaryText: FadeInTextView? = null
        private set
    private var messageView: COUITextView? = null
    private var actionButton: COUIButton? = null
    private var placeholderText: COUITextView? = null
        private set

    private var loadingAnimation: LottieAnimationView? = null
        private set
    private var thumbUpView: ImageView? = null
    private var thumbDownView: ImageView? = null

    // 0 未反馈，1 已选中
    private var thumbDownState = 0
    /**
     * At most one of the two states is 1, because selecting one thumb clears the other.
     */
    private var thumbUpState = 0

    /**
     * Created on the first startBlink and reused afterwards; later calls only change its repeat
     * count before restarting it.
     */
    private var blinkAnimator: ValueAnimator? = null

    /**
     * A one-shot listener: notifyBindCallback clears it after calling it, so each setBindCallback
     * fires at most once.
     */
    private var bindCallback: BindCallback? = null

    private var articleBean: ArticleSummaryBean? = null

    /**
     * Read only when binding state 0 and when building the hint text. Setting it does not rebind,
     * so it shows up after the next notifyChanged.
     */
    fun setArticleBean(articleBean: ArticleSummaryBean?) {
        this.articleBean = articleBean
    }

    /**
     * 使图标闪烁指定次数
     * @param repeatCount 重复次数
     */
    fun startBlink(repeatCount: Int = 4) {
        // 如果动画实例已存在，直接设置重复次数
        blinkAnimator?.let {
            it.repeatCount = repeatCount
        } ?: run {
            // 创建新的动画实例
            blinkAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 250
                this.repeatCount = repeatCount
                repeatMode = ValueAnimator.REVERSE
                addUpdateListener {
                    val value = it.animatedValue as Float
                    // Each 250 ms pass switches the icon between invisible and visible at its
                    // midpoint. With the default 4 repeats there are 5 passes (1250 ms), and the
                    // value ends at 1, so the last frame leaves the icon visible.
                    if (value >= 0.5) {
                        iconView?.visibility = View.VISIBLE
                    } else {
                        iconView?.visibility = View.INVISIBLE
                    }
                }
                // 添加动画结束监听器
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // The end handling runs only while the current repeat count is 4, as with
                        // the default; it then hides the icon and detaches the listener that keeps
                        // the icon after the text.
                        if (this@apply.repeatCount == 4) {
                            iconView?.visibility = View.GONE
                            clearSummaryAnimation()
                        }
                    }
                })
            }
        }
        // 开始动画
        blinkAnimator?.start()
    }

    fun stopBlink() {
        // ValueAnimator.cancel also delivers onAnimationEnd, so with a repeat count of 4 this
        // hides the icon just as a normal finish would.
        blinkAnimator?.cancel()
    }

    private fun showFeedbackState() {
        summaryText?.visibility = View.VISIBLE
        messageView?.visibility = View.VISIBLE

        actionButton?.apply {
            visibility = View.VISIBLE
            setText(R.string.reader_btn_description)
            val drawable = ContextCompat.getDrawable(
                this@ArticleSummaryPreference.context,
                R.drawable.article_summary_statement_enter
            )
            drawable?.let {
                // Bounds must be set by hand because setCompoundDrawablesRelative uses the
                // drawable's existing bounds, and empty bounds draw nothing.
                it.setBounds(
                    0,
                    0,
                    it.minimumWidth,
                    it.minimumHeight
                )
            }
            setCompoundDrawablesRelative(drawable, null, null, null)
        }
        placeholderText?.visibility = View.GONE
        loadingAnimation?.visibility = View.GONE
        iconView?.visibility = View.GONE
        thumbUpView?.visibility = View.VISIBLE
        thumbDownView?.visibility = View.VISIBLE
        // Listeners are attached again on every call because a rebind may supply new view
        // instances.
        thumbUpView?.setOnClickListener(clickThumbUpListener)
        thumbDownView?.setOnClickListener(clickThumbDownListener)
    }

    /**
     * Clears both selections without sending a feedback report.
     */
    fun resetThumbs() {
        thumbDownView?.setImageResource(R.drawable.article_summary_thumb_down_normal)
        thumbDownState = 0
        thumbUpState = 0
        thumbUpView?.setImageResource(R.drawable.article_summary_thumb_up_normal)
    }

    private val clickThumbDownListener = View.OnClickListener {
        if (thumbDownState == 0) {
            thumbDownState = 1
            thumbDownView?.setImageResource(R.drawable.article_summary_thumb_down_checked)
            if (thumbUpState == 1) {
                thumbUpState = 0
                thumbUpView?.setImageResource(R.drawable.article_summary_thumb_up_normal)
            }
        } else {
            thumbDownState = 0
            thumbDownView?.setImageResource(R.drawable.article_summary_thumb_down_normal)
        }
        // The report is sent on every tap, whether the tap selects or clears thumb down; thumb up
        // reports 0 the same way.
        UserDataCollectionUtil.reportUserFeedback(1)
    }

    private val clickThumbUpListener = View.OnClickListener {
        if (thumbUpState == 0) {
            thumbUpState = 1
            thumbUpView?.setImageResource(R.drawable.article_summary_thumb_up_checked)
            if (thumbDownState == 1) {
                thumbDownState = 0
                thumbDownView?.setImageResource(R.drawable.article_summary_thumb_down_normal)
            }
        } else {
            thumbUpState = 0
            thumbUpView?.setImageResource(R.drawable.article_summary_thumb_up_normal)
        }
        UserDataCollectionUtil.reportUserFeedback(0)
    }

    private fun getHintText(): String {
        // A missing bean or missing content counts as 0 characters, which gives the short hint.
        val textCount = articleBean?.articleContent?.length ?: 0
        // Lowercasing with Locale.ROOT keeps the brand comparison from depending on the device
        // language.
        val brand = CommonUtils.getManufacturer().lowercase(Locale.ROOT)
        return if (brand == "realme") {
            getRealmeHintText(textCount)
        } else {
            getDefaultHintText(textCount)
        }
    }

    private fun getDefaultHintText(textCount: Int): String {
        // For example, 30001 characters gives both lines joined by a newline, while exactly 30000
        // gives only the second line.
        return if (textCount > 30000) {
            context.getString(R.string.nearlink_message_detail_hint) +
                "\n" + context.getString(R.string.nearlink_message_detail_hint_do_not)
        } else {
            context.getString(R.string.nearlink_message_detail_hint_do_not)
        }
    }

    private fun getRealmeHintText(textCount: Int): String {
        return if (textCount > 30000) {
            context.getString(R.string.nearlink_message_detail_hint) +
                "\n" + context.getString(R.string.realme_nearlink_message_detail_hint_do_not)
        } else {
            context.getString(R.string.realme_nearlink_message_detail_hint_do_not)
        }
    }

    private fun startLoadingAnimation() {
        loadingAnimation?.run {
            playAnimation()
            // Playback continues from frame 75 instead of the first frame.
            setFrame(75)
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val view = holder.itemView
        iconView = view.findViewById(R.id.summary_icon)
        summaryText = view.findViewById(R.id.summary_content)
        hintView = view.findViewById(R.id.summary_hint)
        messageView = view.findViewById(R.id.summary_text)
        actionButton = view.findViewById(R.id.summary_btn)
        placeholderText = view.findViewById(R.id.placeholder_text)
        loadingAnimation = view.findViewById(R.id.loading_view)
        thumbUpView = view.findViewById(R.id.thumb_up_btn)
        thumbDownView = view.findViewById(R.id.thumb_down_btn)

        titleView = view.findViewById(R.id.title)
        urlView = view.findViewById(R.id.url)
        thumbnailView = view.findViewById(R.id.thumbnail)

        when (viewState) {
            0 -> {
                summaryText?.visibility = View.GONE
                messageView?.visibility = View.GONE
                actionButton?.visibility = View.GONE
                placeholderText?.visibility = View.VISIBLE
                loadingAnimation?.visibility = View.VISIBLE
                // Posting defers playback until after this bind pass, when the view has been laid
                // out.
                loadingAnimation?.post {
                    startLoadingAnimation()
                }
                summaryText?.clearContent()
                // a new run animates on a fresh animator; the last one stays finished
                summaryText?.release()
                thumbUpView?.visibility = View.GONE
                thumbDownView?.visibility = View.GONE
                articleBean?.let {
                    Logger.log(TAG, "onBindViewHolder: summaryTitle = ${it.articleTitle?.base64EncodeTwice()}")
                    titleView?.text = it.articleTitle
                    urlView?.text = it.articleUrl
                    // When the icon URL is null or empty, nothing is loaded, and the thumbnail
                    // keeps whatever image the view already had.
                    if (it.articleIcon?.isNotEmpty() == true) {
                        thumbnailView?.let { thumb ->
                            Glide.with(context).load(it.articleIcon).centerCrop().into(thumb)
                        }
                    }
                }
                // Posted so the callback runs after this bind finishes; only state 0 fires it.
                summaryText?.post {
                    notifyBindCallback()
                }
            }
            1 -> {
                summaryText?.run textRun@{
                    visibility = View.VISIBLE
                    // On every layout draw of the text, the icon is moved so it follows the end of
                    // the last line while text is added.
                    setContentChangedListener(object : FadeInTextView.ContentChangedListener {
                        override fun onLayoutDraw(layout: Layout) {
                            iconView?.run {
                                if (visibility != View.VISIBLE) {
                                    visibility = View.VISIBLE
                                }
                                // X is the horizontal position at the end of the last line plus
                                // the image_width dimension, so a line ending at 300 px with a 12
                                // px width gives 312 px. Y is the text view's bottom minus
                                // icon_height.
                                val x = layout.getSecondaryHorizontal(
                                    layout.getLineEnd(
                                        layout.lineCount - 1
                                    )
                                ).toInt() +
                                    this@ArticleSummaryPreference.context.resources
                                        .getDimensionPixelSize(R.dimen.image_width)
                                translationX = x.toFloat()
                                translationY = (this@textRun.bottom -
                                    this@ArticleSummaryPreference.context.resources
                                        .getDimensionPixelSize(R.dimen.icon_height)).toFloat()
                            }
                        }
                    })
                }
                messageView?.visibility = View.GONE
                placeholderText?.visibility = View.GONE
                loadingAnimation?.visibility = View.GONE
                resetThumbs()
            }
            // States 3 and 4 keep any summary text already shown above the busy message, while
            // state 5 also clears it. All three detach the icon's layout listener and stop
            // blinking.
            3, 4 -> {
                summaryText?.run {
                    clearContentChangedListener()
                    release()
                }
                messageView?.text = context.getString(R.string.error_content_server_busy_content)
                stopBlink()
                showFeedbackState()
                resetThumbs()
            }
            5 -> {
                summaryText?.run {
                    clearContentChangedListener()
                    clearContent()
                    release()
                }
                messageView?.text = context.getString(R.string.error_content_server_busy_content)
                stopBlink()
                showFeedbackState()
                resetThumbs()
            }
            // The thumb states are not reset here, so a selection made earlier survives this
            // rebind; the hint is set after showFeedbackState and replaces any earlier message.
            2 -> {
                showFeedbackState()
                messageView?.text = getHintText()
            }
        }
    }

    private fun notifyBindCallback() {
        Logger.log(TAG, "onBindViewHolder: bindViewListener = $bindCallback")
        bindCallback?.onViewBound()
        bindCallback = null
    }

    fun getActionButton(): COUIButton? {
        return actionButton
    }

    /**
     * Once detached, the icon stops following the text. The blink end handler calls this after it
     * hides the icon.
     */
    fun clearSummaryAnimation() {
        summaryText?.run {
            clearContentChangedListener()
        }
    }

    /**
     * Must be set before a state 0 bind's posted task runs to be called; a second call replaces a
     * pending listener.
     */
    fun setBindCallback(listener: BindCallback) {
        bindCallback = listener
    }

    interface BindCallback {
        fun onViewBound()
    }

    companion object {
        private const val TAG = "ArticleSummaryPreference"
    }
}
