/*
 * Reads a string extra, logging any exception getStringExtra throws and returning null in that
 * case.
 */
package app.util

import android.content.Intent
import app.util2.Logger

private const val TAG = "IntentExtension"

fun Intent.getStringExtraSafe(key: String): String? {
    val result = kotlin.runCatching {
        getStringExtra(key)
    }.onFailure {
        Logger.e(TAG, "getStringExtraSafe, error", it)
    }
    return result.getOrNull()
}
