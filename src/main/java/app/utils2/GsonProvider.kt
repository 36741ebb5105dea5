/*
 * Serializes objects to JSON with one Gson instance created lazily.
 */
package app.utils2

import com.google.gson.Gson

class GsonProvider {
    companion object {
        private val gson: Gson by lazy { Gson() }
        fun toJson(obj: Any): String {
            return gson.toJson(obj)
        }
    }
}
