/*
 * Shows an error page inside a preference list, choosing a title, body text and icon for one of
 * four error kinds from a table built at construction. setErrorType stores the kind and calls
 * notifyChanged, so the list rebinds the item and onBindViewHolder looks the views up again and
 * fills them. Only the network error shows a retry button; a tap reruns the runnable from
 * setRefreshDataRunnable, and only while the network reports connected. Each icon is either a
 * Lottie animation resource or a plain drawable.
 */
package com.coloros.sylabex.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.PreferenceViewHolder
import com.airbnb.lottie.LottieAnimationView
import com.coloros.sylabex.util.ColorNetworkUtil
import com.coloros.sylabex.util.ResourceUtil
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.textview.COUITextView
import com.coloros.sylabex.R
import java.util.HashMap

class ArticleSummaryErrorPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : COUIPreference(context, attrs, defStyle) {

    /**
     * Stays null until setRefreshDataRunnable is called, so retry taps before then do nothing.
     */
    private var refreshRunnable: Runnable? = null

    /**
     * When null, the table lookup finds nothing, so no text or icon is applied and the retry
     * button is hidden.
     */
    private var errorType: ErrorType? = null

    private var animationView: LottieAnimationView? = null
    private var titleView: COUITextView? = null
    private var contentView: COUITextView? = null
    private var retryButton: COUIButton? = null

    /**
     * Strings and the night-mode animation choice are resolved once, when the preference is
     * created, and kept for its lifetime. CONTENT_RISK is the only entry that uses a static
     * drawable instead of an animation.
     */
    private val errorBeans: HashMap<ErrorType, ArticleSummaryErrorBean> = hashMapOf(
        ErrorType.NETWORK_CONNECTED_ERROR to ArticleSummaryErrorBean(
            ResourceUtil.getString(R.string.error_content_connect_error_title),
            ResourceUtil.getString(R.string.error_content_connect_error_content),
            Icon(
                ResourceUtil.selectByNightMode(R.raw.netwok_no_connected_dark, R.raw.netwok_no_connected),
                true
            )
        ),
        ErrorType.CONTENT_RISK to ArticleSummaryErrorBean(
            ResourceUtil.getString(R.string.error_content_risk_title),
            ResourceUtil.getString(R.string.error_content_risk_content),
            Icon(R.drawable.error_main_icon_fail, false)
        ),
        ErrorType.ARTICLE_WORDS_LITTLE to ArticleSummaryErrorBean(
            ResourceUtil.getString(R.string.error_content_words_little_title),
            ResourceUtil.getString(R.string.error_content_words_little_content),
            Icon(
                ResourceUtil.selectByNightMode(R.raw.data_empty_dark, R.raw.data_empty),
                true
            )
        ),
        ErrorType.NOT_SUPPORT_LANGUAGE_SPECIAL to ArticleSummaryErrorBean(
            ResourceUtil.getString(R.string.error_content_not_supoort_language_title),
            ResourceUtil.getString(R.string.error_content_not_supoort_language_content),
            Icon(
                ResourceUtil.selectByNightMode(R.raw.data_empty_dark, R.raw.data_empty),
                true
            )
        )
    )

    init {
        layoutResource = R.layout.error_article_summary
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val view = holder.itemView

        // Views are looked up on every bind because the list may hand over a different recycled
        // item view each time.
        animationView = view.findViewById(R.id.lottie_icon_view)
        titleView = view.findViewById(R.id.title)
        contentView = view.findViewById(R.id.content)
        retryButton = view.findViewById(R.id.retry_button)

        val errorBean = errorBeans[errorType]

        errorBean?.let {
            titleView?.text = it.title
            contentView?.text = it.content
            animationView?.let { animation ->
                if (it.icon.isAnimationRes) {
                    // Stops any animation still running from an earlier bind before the new file
                    // is loaded and played from the start.
                    animation.cancelAnimation()
                    animation.setAnimation(it.icon.iconRes)
                    animation.playAnimation()
                } else {
                    // A non-animated icon is shown as a plain image on the same Lottie view.
                    animation.setImageResource(it.icon.iconRes)
                }
            }
        }

        // Every other kind, and a null kind, hides the button, so a recycled view never keeps a
        // stale retry action.
        if (errorType == ErrorType.NETWORK_CONNECTED_ERROR) {
            retryButton?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener(clickRefreshListener)
            }
        } else {
            retryButton?.visibility = View.GONE
        }
    }

    fun setRefreshDataRunnable(refreshDataRunnable: Runnable) {
        refreshRunnable = refreshDataRunnable
    }

    /**
     * The page only changes once the list rebinds the item after notifyChanged, not right away.
     */
    fun setErrorType(type: ErrorType?) {
        errorType = type
        notifyChanged()
    }

    private val clickRefreshListener = View.OnClickListener {
        // Connectivity is checked at tap time; when offline the tap is ignored and the page stays
        // as it is.
        if (ColorNetworkUtil.instance.isNetworkConnected()) {
            refreshRunnable?.run()
        }
    }

    enum class ErrorType {
        // 网络连接错误
        NETWORK_CONNECTED_ERROR,

        // 内容返回，但存在风险
        CONTENT_RISK,

        // 文章只有几个字
        ARTICLE_WORDS_LITTLE,

        // 文章不支持摘要的语
        NOT_SUPPORT_LANGUAGE_SPECIAL;

        /**
         * For example, code 105 maps to ARTICLE_WORDS_LITTLE, while 0 or 500 both map to
         * NETWORK_CONNECTED_ERROR. CONTENT_RISK and NOT_SUPPORT_LANGUAGE_SPECIAL are never
         * produced by this mapping.
         */
        companion object {
            /**
             * The page for an error code of a summary request: 105 is an article with too few words; any
             * other code is a failed request, shown as the connection page that offers a retry.
             */
            fun fromErrorCode(errorCode: Int): ErrorType =
                if (errorCode == 105) ARTICLE_WORDS_LITTLE else NETWORK_CONNECTED_ERROR
        }
    }

    /**
     * isAnimationRes decides how bind uses iconRes: true passes it to setAnimation, false to
     * setImageResource.
     */
    data class Icon(val iconRes: Int, val isAnimationRes: Boolean)

    data class ArticleSummaryErrorBean(val title: String, val content: String, val icon: Icon)
}
