/*
 * Fills a shared article from a favorite's web page inside a coroutine. The page is parsed into a
 * title and body, and the parse callback copies them into the article held in the reference and
 * into the session data, then appends a read-aloud card carrying the body to the caller's card
 * list. After the async block is awaited, the article is cached and returned.
 */
package app.sylabex

import app.util2.HtmlParser
import com.coloros.sylabex.repository.helper.FavoriteBean
import com.coloros.sylabex.util.ArticleBean
import com.coloros.sylabex.util.ArticleCache as ArticleCacheHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import java.util.concurrent.atomic.AtomicReference

internal class ArticleLoadCoroutine(
    private val articleRef: AtomicReference<ArticleBean?>,
    private val favorite: Any,
    private val cards: MutableList<CardUIInfo>
) : suspend (CoroutineScope) -> ArticleBean? {

    override suspend fun invoke(scope: CoroutineScope): ArticleBean? {
        //解析收藏链接的标题和正文,生成朗读卡片
        val workCoroutineScope = scope.async {
            HtmlParser.parseWebUrl((favorite as FavoriteBean).mUrl) { title: String?, content: String? ->
                val readAloudCard = CardUiFactory.createCard("read_aloud")
                readAloudCard.content = content
                // The reference must already hold an article, because each write uses !!; a null
                // title or body is stored as an empty string.
                articleRef.get()!!.title = title.orEmpty()
                articleRef.get()!!.url = (favorite as FavoriteBean).mUrl
                articleRef.get()!!.content = content.orEmpty()
                SearchRepository.sessionData.mArticleTitle = title.orEmpty()
                SearchRepository.sessionData.mArticleContent = content.orEmpty()
                cards.add(readAloudCard)
            }
        }
        workCoroutineScope.await()
        ArticleCacheHelper.save(articleRef.get())
        return articleRef.get()
    }
}
