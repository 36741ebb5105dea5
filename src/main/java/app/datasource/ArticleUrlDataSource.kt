package app.datasource

import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory
import app.sylabex.SearchRepository
import io.reactivex.Observable

/** The web address of the article on the screen: the read aloud card for the trigger's article URL. */
class ArticleUrlDataSource : BaseDataSource<Any?>() {

    override fun loadData(param: Any?): Observable<CardUIInfo> {
        val articleUrl = SearchRepository.intentData.mArticleUrl
        if (articleUrl.isEmpty()) return getEmptyObservable()
        return Observable.just(CardUiFactory.createCard("read_aloud").apply { url = articleUrl })
    }
}
