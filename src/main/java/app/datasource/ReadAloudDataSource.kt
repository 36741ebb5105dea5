package app.datasource

import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory

import app.util2.Logger

import com.coloros.sylabex.util.showToast

class ReadAloudDataSource : BaseDataSource<String>() {

    /**
     * Reports the same source name as MusicRecognizeDataSource.
     */
    override val sourceName: String get() = "MusicRecognizeDataSource"

    override fun loadData(param: String): wd.h_2<CardUIInfo> {
        // Empty text yields no card; the toast shows only while logging is enabled.
        if (param.isEmpty()) {
            if (Logger.isEnabled()) showToast("article content empty")
            return getEmptyObservable()
        }
        return wd.h_2.u(CardUiFactory.createCard("read_aloud"))
    }

}
