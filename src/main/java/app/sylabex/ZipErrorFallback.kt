package app.sylabex

import app.util2.Logger
import io.reactivex.functions.Function

/**
 * Logs the zip error and replaces it with an empty mutable card list, so the stream ends normally.
 */
internal object ZipErrorFallback : Function<Throwable, List<CardUIInfo>> {
    override fun apply(t: Throwable): List<CardUIInfo> {
        Logger.error("Repository", "zipObservable", t)
        return emptyList<CardUIInfo>().toMutableList()
    }
}
