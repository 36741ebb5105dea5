/*
 * A function object over one value with a stored subscriber; each invocation throws a
 * NullPointerException regardless of the value.
 */
package com.oplus.nearx.cloudconfig.observable

internal class ObservableSubscribeOnCallClosure2x1(subscribeOnClosure: ObservableSubscribeOnClosure2, private val subscriber: (Any?) -> Unit) : (Any?) -> Unit{
    override fun invoke(value: Any?) {
        throw NullPointerException()
    }
}
