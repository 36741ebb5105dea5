/*
 * Holds one painting record read from JSON and turns a JSON array string into a list of such
 * records by handing a Gson type token to JsonHelper.
 */
package com.coloros.sylabex.repository.baiduobject

import android.text.TextUtils
import app.util2.Logger
import com.google.gson.reflect.TypeToken
import java.io.Serializable

/**
 * This class is parse painting json to this bean.
 */
data class PaintingBean(
        var title:String? = null,
        var author:String? = null,
        var create_time:String? = null,
        var type:String? = null,
        var introduction:String? = null,
        var linkurl:String? = null,
        var thumburl:String? = null,
        var objurl:String? = null,
        var score:String? = null): Serializable {

    companion object {
        const val JSON_PAINTING_BEGIN_ARRAY = "painting"

        fun parseArray(jsonStr: String): ArrayList<PaintingBean>? {
            // An empty string returns null before any parsing is tried, so callers must treat null
            // as "no data".
            if(TextUtils.isEmpty(jsonStr)) {
                Logger.w("PaintingBean", "parseArray return, jsonStr is empty!")
                return null
            } else {
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds PaintingBean items instead of untyped maps.
                val type = object : TypeToken<List<PaintingBean>>() {}.type
                // A null result from JsonHelper passes through the nullable cast unchanged and is
                // returned as null.
                val paintingList = JsonHelper.fromJson(jsonStr, type) as ArrayList<PaintingBean>?
                Logger.d("PaintingBean", "parseArray paintingList = " + paintingList?.size)
                return paintingList
            }
        }
    }
}
