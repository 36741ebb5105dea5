/*
 * Handles a load failure by logging the throwable under the "Repository" tag and then passing null
 * to the onLoaded callback.
 */
package com.coloros.sylabex.repository

import app.sylabex.CardUIInfo
import app.util2.Logger as LogUtil
internal class RepositoryLoadErrorConsumer<T>(private val onLoaded: (List<CardUIInfo>?) -> Unit) : nd.e_2<Throwable> {

    override fun accept(it: Throwable) {
        LogUtil.logThrowable("Repository", "", it)
        onLoaded(null)
    }
}
