/*
 * Passes the zipped card list to the callback. For an empty list it first logs the integer
 * resource id of the no-recommendation string, not its text.
 */
package app.sylabex

import app.util2.Logger
import com.coloros.sylabex.R
import io.reactivex.functions.Consumer

internal class ZipSuccessConsumer(private val callback: (List<CardUIInfo>?) -> Unit) : Consumer<List<CardUIInfo>> {
    override fun accept(rawCards: List<CardUIInfo>) {
        Logger.info("Repository", "zipObservable: subscribe")
        if (rawCards.isEmpty()) {
            Logger.info("Repository", "${R.string.default_no_recommendation}")
        }
        callback.invoke(rawCards)
    }
}
