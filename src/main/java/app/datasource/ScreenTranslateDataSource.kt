package app.datasource

import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory
import com.coloros.sylabex.util.CommonUtils
import io.reactivex.Observable

/** The card that translates the whole screen, where the translation app supports it. */
class ScreenTranslateDataSource : BaseDataSource<String>() {

    override fun loadData(param: String): Observable<CardUIInfo> {
        if (!CommonUtils.isScreenTranslateSupported()) return getEmptyObservable()
        return Observable.just(CardUiFactory.createCard("screen_translate"))
    }
}
