package app.datasource

import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory
import app.sylabex.SearchRepository
import io.reactivex.Observable

/** The web address of the article on the screen: the read aloud card for the trigger's article URL. */
class ArticleUrlDataSource : BaseDataSource<Any?>() {

    override fun loadData(param: Any?): Observable<CardUIInfo> {
        // an empty address too: the page parser answers it as an empty page
        val articleUrl = SearchRepository.intentData.mArticleUrl
        return Observable.just(CardUiFactory.createCard("read_aloud").apply { url = articleUrl })
    }
}
