package app.datasource

import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory

class MusicRecognizeDataSource : BaseDataSource<String>() {

    override val sourceName: String get() = "MusicRecognizeDataSource"

    override fun loadData(param: String): wd.h_2<CardUIInfo> {
        // Always emits a single music recognition card, ignoring the parameter.
        return wd.h_2.u(CardUiFactory.createCard("music_recognize"))
    }

}
