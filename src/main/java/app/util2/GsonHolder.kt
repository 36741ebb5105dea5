/*
 * Holds one default Gson instance, created on first use and shared by the JSON helpers.
 */
package app.util2

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object GsonHolder {
    private val gsonLazy by lazy {
        GsonBuilder().create()
    }

    fun getGson(): Gson = gsonLazy
}
