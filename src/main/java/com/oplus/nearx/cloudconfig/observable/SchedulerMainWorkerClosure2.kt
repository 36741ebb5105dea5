/*
 * Returns a new Worker on every call, while this single object serves all callers.
 */
package com.oplus.nearx.cloudconfig.observable

internal object SchedulerMainWorkerClosure2 : () -> Worker {
    override fun invoke() = Worker()
}
