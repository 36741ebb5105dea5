/*
 * Builds a deep-link query string with three parameters: the URL-encoded target link, a fixed log
 * flag, and URL-encoded JSON of fixed logging fields. buildDeepLinkParams gets its values from
 * encodeUrl and encodeLogArgs, then joinParams concatenates them. Encoding failures are logged and
 * become empty values instead of exceptions.
 */
package app.util2

import app.util2.Logger as LogUtil
import android.text.TextUtils
import com.google.gson.Gson
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.HashMap

object DeepLinkUtils {

    private const val DEEP_LINK_TAG = "DeepLinkUtils"

    @JvmStatic
    fun buildDeepLinkParams(link: String): String {
        // HashMap does not keep insertion order, so the order of the three pairs in the result
        // follows hash iteration, not the order they are put here.
        val params = HashMap<String?, String?>()
        params["url"] = encodeUrl(link)
        params["needlog"] = "1"
        params["logargs"] = encodeLogArgs()
        return joinParams(params)
    }

    @JvmStatic
    private fun joinParams(params: HashMap<String?, String?>): String {
        val sb = StringBuilder()
        var first = true
        // Keys and values are appended as given, with no encoding here, so callers must pass
        // values that are already encoded; a null value would appear as the text null.
        for ((key, value) in params) {
            if (!first) {
                sb.append("&")
            }
            first = false
            sb.append(key)
            sb.append("=")
            sb.append(value)
        }
        return sb.toString()
    }

    @JvmStatic
    fun encodeLogArgs(): String {
        val args: MutableMap<String?, String?> = HashMap()
        args["source"] = "YOUR_SOURCE_ID"
        args["from"] = "openbox"
        args["page"] = "other"
        args["type"] = ""
        args["value"] = "url"
        args["channel"] = ""
        // The JSON text contains braces, quotes and colons, so it is percent-encoded before it
        // goes into the outer query string.
        val logArgsStr = Gson().toJson(args)
        return runCatching {
            URLEncoder.encode(logArgsStr, StandardCharsets.UTF_8.name())
        }.onFailure {
            LogUtil.debug(DEEP_LINK_TAG, "encodeLogArgs error:" + it.toString())
        }.getOrDefault("")
    }

    @JvmStatic
    fun encodeUrl(urlString: String): String {
        // Empty input skips encoding and yields an empty url value.
        if (TextUtils.isEmpty(urlString)) {
            LogUtil.debug(DEEP_LINK_TAG, "encodeUrl empty url")
            return ""
        }
        return runCatching {
            URLEncoder.encode(urlString, StandardCharsets.UTF_8.name())
        }.onFailure {
            LogUtil.debug(DEEP_LINK_TAG, "encodeUrl error:" + it.toString())
        }.getOrDefault("")
    }
}
