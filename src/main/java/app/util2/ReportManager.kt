/*
 * Sends fire-and-forget GET requests to a list of tracking URLs. pingUrls walks the list and skips
 * empty entries. It fills each URL's placeholders through fillPlaceholders and enqueues the
 * request on the given OkHttp client, then discards both responses and failures.
 */
package app.util2

import com.coloros.sylabex.repository.net.ColorOKHttpClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class ReportManager {
    companion object ReportDispatcher {
        private const val TAG = "AdUtil"

        private fun fillPlaceholders(
            url: String,
            includeCustomParams: Boolean,
            isEffective: Boolean
        ): String {
            // $t$ becomes the current epoch milliseconds. The other placeholders stay unless
            // includeCustomParams is set: with isEffective true, $cp$ becomes 2 and $cr$ becomes
            // 5, and otherwise they become 6 and 0.
            var finalUrl = url.replace("\$t\$", System.currentTimeMillis().toString())
            if (includeCustomParams) {
                finalUrl = finalUrl.replace("\$cp\$", if (isEffective) "2" else "6")
                finalUrl = finalUrl.replace("\$cr\$", if (isEffective) "5" else "0")
            }
            return finalUrl
        }

        fun pingUrls(
            urls: List<String>,
            includeCustomParams: Boolean = false,
            isEffective: Boolean = false,
            client: OkHttpClient = ColorOKHttpClient.rawClient,
        ) {
            urls.forEach { caller ->
                if (caller.isNullOrEmpty()) return@forEach
                // The try also covers request building. Request.Builder.url throws
                // IllegalArgumentException for a malformed URL, which gets logged before the loop
                // moves on to the next entry.
                try {
                    client.newCall(
                        Request.Builder().url(fillPlaceholders(caller, includeCustomParams, isEffective)).build()
                    ).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {}
                        override fun onResponse(call: Call, response: Response) {}
                    })
                } catch (e: Exception) {
                    Logger.logErrorWithThrowable(TAG, "", e)
                }
            }
        }
    }
}
