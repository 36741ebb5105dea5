/*
 * A one-value function object holding a subscriber; any call to it throws a NullPointerException,
 * whatever the value.
 */
package com.oplus.nearx.cloudconfig.observable

internal class ObservableObserveOnCallClosure1x1(observeOnClosure: ObservableObserveOnClosure1, private val subscriber: (Any?) -> Unit) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        throw NullPointerException()
    }
}
