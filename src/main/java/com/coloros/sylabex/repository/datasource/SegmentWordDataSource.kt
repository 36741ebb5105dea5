package com.coloros.sylabex.repository.datasource

import app.datasource.SegmentDataSource
import app.sylabex.CardUIInfo
import io.reactivex.Observable

/** The word segmentation card of a text (the card of SegmentDataSource); the caller puts the text's words in it. */
class SegmentWordDataSource {

    fun requestCardInfo(text: String): Observable<CardUIInfo> = SegmentDataSource().loadByText(text)
}
