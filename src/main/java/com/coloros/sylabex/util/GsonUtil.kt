/*
 * Lazily builds one default Gson instance shared by all callers.
 */
package com.coloros.sylabex.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonUtil {
    val mGson: Gson by lazy { GsonBuilder().create() }

}
