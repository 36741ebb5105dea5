package app.datasource

import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory
import app.sylabex.SearchRepository
import com.coloros.sylabex.repository.db.ArticleSummaryBean
import io.reactivex.Observable

/** The article summary card for the page's article (title, text, app and page). */
class ArticleSummaryDataSource : BaseDataSource<String>() {

    override fun loadData(param: String): Observable<CardUIInfo> {
        if (param.isEmpty()) return getEmptyObservable()
        val intentData = SearchRepository.intentData
        return Observable.just(CardUiFactory.createCard("Article_Summary").apply {
            data = ArticleSummaryBean(
                intentData.mArticleTitle, param, intentData.mArticleUrl,
                appName = intentData.mAppName, activityName = intentData.mActivityName
            )
        })
    }
}
