package app.datasource

import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory
import io.reactivex.Observable

/** The translation card. */
class TranslateDataSource : BaseDataSource<String>() {

    override fun loadData(param: String): Observable<CardUIInfo> {
        return Observable.just(CardUiFactory.createCard("translation_translate"))
    }
}
