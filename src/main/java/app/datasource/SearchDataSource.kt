package app.datasource

import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory
import io.reactivex.Observable

/** The search card for the screen's text (its search words come with the online cards). */
class SearchDataSource : BaseDataSource<String>() {

    override fun loadData(param: String): Observable<CardUIInfo> {
        if (param.isEmpty()) return getEmptyObservable()
        return Observable.just(CardUiFactory.createCard("search_intent"))
    }
}
