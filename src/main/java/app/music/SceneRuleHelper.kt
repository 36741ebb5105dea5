/*
 * Caches scene-rule sort results from an asynchronous request and uses a one-shot latch so that
 * ToolCardLoader can wait for them. requestSort starts the request, SortResultConsumer stores the
 * answer and opens the latch, and readers await the latch before reading sortedResponses.
 */
package app.music

import app.datasource.SceneRuleDataSource
import app.util2.Logger
import com.coloros.sylabex.repository.datasource.SortedResponse
import com.coloros.sylabex.ui.main.DirectIntentData
import com.coloros.sylabex.util.showToast
import java.util.concurrent.CountDownLatch
import io.reactivex.functions.Consumer

/**
 * 场景规则的排序结果缓存及异步获取线程
 */
object SceneRuleHelper {
    /**
     * 排序接口返回结果缓存
     */
    var sortedResponses: List<SortedResponse>? = null

    /**
     * 异步请求线程同步
     */
    var latch = CountDownLatch(1)

    /**
     * 请求场景规则排序网络数据
     */

    fun requestSort(directIntentData: DirectIntentData) {
        // An empty scene or a negative touch type clears the cache and opens the latch at once.
        if (directIntentData.mScene.isEmpty() || directIntentData.mTouchType < 0) {
            sortedResponses = null
            latch.countDown()
        }
        SceneRuleDataSource().searchScenes(
            directIntentData.mTouchType, directIntentData.mScene,
            directIntentData.mAppName, directIntentData.mActivityName
        ).subscribe(SortResultConsumer)
    }

    private object SortResultConsumer : Consumer<List<SortedResponse>> {
        override fun accept(t: List<SortedResponse>) {
            // An empty list keeps the previous cache. An error never reaches accept, so waiters
            // fall back to their timeout.
            if (t.isNotEmpty()) {
                sortedResponses = t
            } else if (Logger.isDebugEnabled()) {
                showToast("get sort data fail")
            }
            Logger.debug("SceneRuleHelper", "getSceneRuleObservable: success")
            // The latch starts at 1 and is not replaced here, so after its first countDown every
            // later await returns at once.
            latch.countDown()
        }
    }
}
