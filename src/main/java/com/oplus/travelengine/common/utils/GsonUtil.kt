/*
 * Turns any object into a JSON string through one shared Gson instance.
 */
package com.oplus.travelengine.common.utils

import com.google.gson.Gson

class GsonUtil {
    companion object {
        /**
         * Built on the first toJson call and reused afterwards; Kotlin's default lazy locks that
         * first build.
         */
        private val gsonLazy = lazy {
             Gson()
        }

        private fun getGson(): Gson {
            return gsonLazy.value
        }

        fun toJson(obj: Any): String {
            return getGson().toJson(obj)
        }
    }
}
