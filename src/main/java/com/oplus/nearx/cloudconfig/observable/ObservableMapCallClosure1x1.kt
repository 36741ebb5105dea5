/*
 * A one-value function object holding a subscriber; invoking it throws a NullPointerException for
 * any value.
 */
package com.oplus.nearx.cloudconfig.observable

internal class ObservableMapCallClosure1x1(mapClosure: ObservableMapClosure1, private val subscriber: (Any?) -> Unit) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        throw NullPointerException()
    }
}
