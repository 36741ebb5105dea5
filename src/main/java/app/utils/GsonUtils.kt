/*
 * Serializes any object to JSON with a new Gson on each call. Failures are logged and return empty
 * text.
 */
package app.utils

import android.util.Log

/**
 * @Description: Gson工具类
 */
fun Any.toJson(): String {
    return try {
        val gson = com.google.gson.Gson()
        gson.toJson(this)
    } catch (e: Exception) {
        Log.e("GsonUtil", "toJson $e")
        return ""
    }
}
