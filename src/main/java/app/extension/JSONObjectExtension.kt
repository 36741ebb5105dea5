/*
 * Reads a JSON field as a nullable Int, logging and returning null on any exception.
 */
package app.extension

import app.util2.Logger
import org.json.JSONObject

/**
 * 扩展：JSONObject，获取整型或`null`。
 */
fun JSONObject.optIntOrNull(name: String?): Int? {
    return try {
        opt(name).toIntOrNull()
    } catch (e: Throwable) {
        Logger.e("JSONObjectExtension", "optIntOrNull, error", e)
        null
    }
}
