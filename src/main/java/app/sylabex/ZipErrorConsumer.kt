/*
 * Logs a stream error and reports the failure by calling the callback with null.
 */
package app.sylabex

import app.util2.Logger
import io.reactivex.functions.Consumer

internal class ZipErrorConsumer(private val callback: (List<CardUIInfo>?) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.error("Repository", "", t)
        callback.invoke(null)
    }
}
