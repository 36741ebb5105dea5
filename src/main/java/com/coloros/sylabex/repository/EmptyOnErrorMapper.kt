/*
 * Logs any error and turns it into a new empty mutable card list, so the stream yields no cards
 * instead of failing.
 */
package com.coloros.sylabex.repository

import app.sylabex.CardUIInfo
import app.util2.Logger as LogUtil
import io.reactivex.functions.Function

internal object EmptyOnErrorMapper : Function<Throwable, MutableList<CardUIInfo>> {
    override fun apply(err: Throwable): MutableList<CardUIInfo> {
        LogUtil.e("Repository", "zipObservable", err)
        return emptyList<CardUIInfo>().toMutableList()
    }
}
