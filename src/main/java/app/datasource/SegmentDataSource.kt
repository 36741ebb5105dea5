package app.datasource

import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory
import app.sylabex.SearchRepository
import io.reactivex.Observable

/** The word segmentation card for the screen's text, with the words segmented so far. */
class SegmentDataSource : BaseDataSource<String>() {

    override fun loadData(param: String): Observable<CardUIInfo> {
        if (param.isEmpty()) return getEmptyObservable()
        return Observable.just(CardUiFactory.createCard("segmentation_segment").apply {
            data = SearchRepository.sessionData.mSegmentWords
        })
    }
}
