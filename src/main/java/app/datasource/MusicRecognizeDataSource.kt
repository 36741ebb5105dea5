/*
 * Ignores its string parameter and emits one music-recognition card, created at the moment
 * loadData is called.
 */
package app.datasource

import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory
import io.reactivex.Observable

class MusicRecognizeDataSource : BaseDataSource<String>() {

    override fun getSourceName(): String = "MusicRecognizeDataSource"

    override fun loadData(param: String): Observable<CardUIInfo> {
        return Observable.just(CardUiFactory.createCard("music_recognize"))
    }

}
