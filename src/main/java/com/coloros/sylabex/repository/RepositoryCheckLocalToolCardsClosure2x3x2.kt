/*
 * Parses the favorite's web page into a read_aloud card, fills the shared article bean and the
 * repository state with its title and text, saves the bean, and returns it. The parse runs on
 * Dispatchers.Default as a child of the timeout scope, and its callback resumes the waiting
 * coroutine once everything is stored. After 4 seconds the wait is dropped and the bean is
 * returned as it stands.
 */
package com.coloros.sylabex.repository

import app.sylabex.CardUIInfo
import com.coloros.sylabex.repository.helper.FavoriteBean
import com.coloros.sylabex.util.ArticleBean
import com.coloros.sylabex.util.ArticleCache
import app.util2.HtmlParser as ParseHtmlHelper
import coroutine.resumeSafely
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.atomic.AtomicReference

internal class RepositoryCheckLocalToolCardsClosure2x3x2(
    private val articleCache: AtomicReference<ArticleBean?>,
    private val item: Any,
    private val cardList: MutableList<CardUIInfo>
) : suspend CoroutineScope.() -> ArticleBean? {
    override suspend fun invoke(scope: CoroutineScope): ArticleBean? {
        // The timeout's null result is ignored, because the return below reads the reference in
        // both cases.
        withTimeoutOrNull(4000L) {
            suspendCancellableCoroutine<String> { cont ->
                // 协程取消传递
                launch(Dispatchers.Default) {
                    // item must be a FavoriteBean, and articleCache must already hold a bean by
                    // the time the callback runs.
                    val bean = item as FavoriteBean
                    ParseHtmlHelper.parseWebUrl(
                        bean.mUrl
                    ) { title, text ->
                        val cardUIInfo = CardTemplateRegistry.getCachedCard("read_aloud")
                        cardUIInfo.content = text
                        articleCache.get()!!.title = title
                        articleCache.get()!!.url = bean.mUrl
                        articleCache.get()!!.content = text
                        Repository.state().mArticleTitle = title
                        Repository.state().mArticleContent = text
                        cardList.add(cardUIInfo)
                        ArticleCache.save(articleCache.get()!!)
                        // 继续主协程
                        cont.resumeSafely("")
                    }
                }
            }
        }
        return articleCache.get()
    }
}
