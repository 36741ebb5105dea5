/*
 * Converts between JSON text and objects through the shared Gson instance, logging any failure
 * instead of throwing it.
 */
package app.util2

import java.lang.reflect.Type

/**
 * Returns null when parsing throws, for example on malformed JSON or a type mismatch.
 */
fun <T> String.fromJson(type: Type): T? {
    var result: T? = null
    try {
        result = GsonHolder.getGson().fromJson<T>(this, type)
    } catch (e: Exception) {
        Logger.logErrorWithThrowable("GsonUtil", "toJson", e)
    }
    return result
}

/**
 * Returns an empty string when serialization throws.
 */
fun Any.toJson(): String {
    var jsonString = ""
    try {
        jsonString = GsonHolder.getGson().toJson(this)!!
    } catch (e: Exception) {
        Logger.logErrorWithThrowable("GsonUtil", "toJson", e)
        jsonString = ""
    }
    return jsonString
}

/**
 * The same conversions for callers that use them as plain calls.
 */
object JsonUtil {
    @JvmStatic
    fun toJson(obj: Any): String = obj.toJson()

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? = json?.fromJson<T>(type)
}
