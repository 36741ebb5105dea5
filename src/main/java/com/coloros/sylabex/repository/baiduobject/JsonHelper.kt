/*
 * Shares one Gson and one JsonParser across the bean parsers.
 */
package com.coloros.sylabex.repository.baiduobject

import app.util2.Logger
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.lang.reflect.Type

class JsonHelper {
    companion object {
        private val TAG = "JsonHelper"
        private val gson = Gson()
        private val jsonParser = JsonParser()
        /**
         * Any parse exception is logged and turned into null, so callers see malformed text as a
         * null result.
         */
        fun <T> fromJson(jsonStr: String, type: Type): T? {
            return try{
                gson.fromJson<T>(jsonStr,type)
            }catch (e : Exception){
                Logger.error(TAG,"parseJson--e:${e.message}")
                return null
            }
        }

        /**
         * Unlike fromJson, throws on malformed or non-object input.
         */
        fun parseJsonObject(jsonStr : String): JsonObject = jsonParser.parse(jsonStr).asJsonObject
    }
}
