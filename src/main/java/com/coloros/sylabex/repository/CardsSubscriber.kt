/*
 * Final consumer of the combined card stream: it logs that the list arrived, logs a fixed marker
 * when the list is empty, and passes every list, empty or not, to onLoaded.
 */
package com.coloros.sylabex.repository

import app.sylabex.CardUIInfo
import app.util2.Logger as LogUtil
import io.reactivex.functions.Consumer

/** zipObservable 最终订阅：加载日志 + 回调 */
internal class CardsSubscriber(private val onLoaded: (List<CardUIInfo>) -> Unit) :
    Consumer<List<CardUIInfo>> {
    override fun accept(t: List<CardUIInfo>) {
        LogUtil.d("Repository", "zipObservable: subscribe")
        if (t.isEmpty()) {
            LogUtil.d("Repository", "2131821019")
        }
        onLoaded(t)
    }
}
