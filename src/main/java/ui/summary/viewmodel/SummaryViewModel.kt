/*
 * Keeps the selected article summary style in LiveData and persists it through
 * ArticleSummaryCacheManager. It also turns the AISettings state of the "aigc_article_summary"
 * unit into an availability code, and passes summary requests to ArticleSummaryClient.
 * summaryStyle falls back to SHORT until updateSummaryStyle publishes a value. A null style
 * restores the cached one, and a non-null style is saved before it is published.
 */
package ui.summary.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.summary.ArticleSummaryCacheManager
import app.util2.Logger
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.base.BaseViewModel
import com.coloros.sylabex.repository.db.ArticleSummaryBean
import com.coloros.sylabex.ui.summary.bean.SummaryStyle
import com.coloros.sylabex.ui.summary.client.ArticleSummaryClient
import com.coloros.sylabex.ui.summary.client.ArticleSummaryResult
import com.oplus.aiunit.toolkits.AISettings

class SummaryViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "ArticleSummaryViewModel"
    }

    /**
     * This is exposed as mutable, and observers receive both immediate and posted updates.
     */
    val summaryStyleLiveData = MutableLiveData<SummaryStyle>()

    /**
     * 获取总结style
     */
    val summaryStyle: SummaryStyle
        get() = summaryStyleLiveData.value ?: SummaryStyle.SHORT

    /**
     * 判断端侧能力是否已开通并登录。
     *
     * @param context context
     * @return true：状态为已开通并登录，false：其他
     */
    private fun isLoggedIn(context: Context?): Boolean {
        val authorizeStatus = AISettings.getAuthorizeStatus(context, "aigc_article_summary")
        Logger.debug(TAG, "isAlreadyLogin: authorizeStatus：$authorizeStatus")
        // Only authorize status 1 counts as logged in, and every other value returns false.
        return authorizeStatus == 1
    }

    /**
     * 判断端侧能力总结能力是否可用。
     *
     * @param context context
     * @return int值，对应能力支持的多种状态
     */
    fun getSummaryAvailableStatus(context: Context): Int {
        val detectInfo = AISettings.getUnitState(context.applicationContext, "aigc_article_summary")
        Logger.debug(TAG, "getSummaryAvailableStatus: detectInfo: $detectInfo")
        // An enabled unit returns 5 at once, whatever its state.
        if (detectInfo.isEnabled()) {
            return 5
        }
        // 将检测状态映射为总结可用状态
        return when (detectInfo.getState()) {
            // States 1 to 3 are treated like an enabled unit.
            1, 2, 3 -> {
                5
            }

            5 -> {
                6
            }

            9 -> {
                // Example: state 9 with authorize status 1 gives 4, and any other status gives 3.
                if (isLoggedIn(context)) {
                    4
                } else {
                    3
                }
            }

            11 -> {
                2
            }

            else -> {
                // Unlisted states, including 0, map to 0.
                0
            }
        }
    }

    /**
     * 更新总结style的livedata，为空时使用缓存的style
     */
    fun updateSummaryStyle(summaryStyle: SummaryStyle?, isPost: Boolean) {
        // A cached style is republished but not saved back.
        if (summaryStyle == null) {
            val summaryStyleCache = ArticleSummaryCacheManager.getSummaryStyle()
            Logger.i(TAG, "updateSummaryStyle, summaryStyleCache=$summaryStyleCache, isPost=$isPost")
            // postValue may be called off the main thread, while setValue must run on it.
            if (isPost) {
                summaryStyleLiveData.postValue(summaryStyleCache)
            } else {
                summaryStyleLiveData.setValue(summaryStyleCache)
            }
        } else {
            Logger.i(TAG, "updateSummaryStyle, summaryStyle=$summaryStyle, isPost=$isPost")
            // The style is saved before it is published, so a later null call restores this style.
            ArticleSummaryCacheManager.saveSummaryStyle(summaryStyle)
            if (isPost) {
                summaryStyleLiveData.postValue(summaryStyle)
            } else {
                summaryStyleLiveData.setValue(summaryStyle)
            }
        }
    }

    /**
     * 请求[articleBean]的[summaryStyle]总结，结果按顺序回调给[callback]；其中的超时检测随本ViewModel结束
     */
    suspend fun requestSummary(
        articleBean: ArticleSummaryBean?,
        summaryStyle: SummaryStyle,
        isRetry: Boolean,
        callback: (ArticleSummaryResult) -> Unit
    ) {
        Logger.i(TAG, "requestSummary, summaryStyle=$summaryStyle, isRetry=$isRetry")
        // The application context is used instead of any caller context, and the lambda is wrapped
        // in a fresh ResultCallback on each request.
        ArticleSummaryClient.request(
            SylaBexApplication.getContext(), articleBean, isRetry,
            object : ArticleSummaryClient.ResultCallback {
                // Each result goes straight to callback on whatever thread the client invokes it
                // from.
                override fun onResult(result: ArticleSummaryResult) = callback(result)
            },
            summaryStyle, viewModelScope
        )
    }
}
