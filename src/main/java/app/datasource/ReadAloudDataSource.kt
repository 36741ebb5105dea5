/*
 * Emits a single read-aloud card for non-empty article text. Empty text ends in the base class's
 * empty stream, with a toast only when logging is enabled.
 */
package app.datasource

import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory

import app.util2.Logger

import com.coloros.sylabex.util.showToast
import io.reactivex.Observable

class ReadAloudDataSource : BaseDataSource<String>() {

    override fun getSourceName(): String = "MusicRecognizeDataSource"

    override fun loadData(param: String): Observable<CardUIInfo> {
        if (param.isEmpty()) {
            if (Logger.isEnabled()) showToast("article content empty")
            return getEmptyObservable()
        }
        return Observable.just(CardUiFactory.createCard("read_aloud"))
    }

}
