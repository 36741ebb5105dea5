/*
 * Parses a string into a JSONObject, logging and returning null when parsing throws.
 */
package app.extension

import app.util2.Logger
import org.json.JSONObject

/**
 * 扩展：字符串，转JSON对象。
 */
fun String.toJSONObjectOrNull(): JSONObject? {
    return try {
        JSONObject(this)
    } catch (e: Throwable) {
        Logger.e("StringExtension", "toJSONObjectOrNull, error", e)
        null
    }
}
