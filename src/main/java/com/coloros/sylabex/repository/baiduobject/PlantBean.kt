/*
 * Builds one plant record from a JSON response in which the first element of the "baike" array
 * carries a "value" field whose content is itself a JSON string. That inner object is parsed a
 * second time and its fields fill the bean. parseObject returns the bean only when a name was
 * found; every other path returns null.
 */
package com.coloros.sylabex.repository.baiduobject

import android.text.TextUtils
import app.util2.Logger
import java.io.Serializable

/**
 * This class is parse plant json to this bean.
 */
data class PlantBean(
        var name: String? = null,
        var description: String? = null,
        var linkurl: String? = null,
        var picurl: String? = null,
        var thumburl1: String? = null,
        var thumburl2: String? = null,
        var thumburl3: String? = null): Serializable {

    companion object {
        private const val TAG = "PlantBean"
        const val JSON_PLANT_BEGIN_OBJECT = "plant"

        fun parseObject(jsonStr: String): PlantBean? {
            // An empty string returns null before any JSON is parsed.
            if(TextUtils.isEmpty(jsonStr)) {
                Logger.w(TAG, "parseObject return, jsonStr is empty!")
                return null
            }
            // Fields start as null and are set one at a time, so a key missing from the inner
            // object leaves its field null.
            val plantBean = PlantBean()
            // A null top-level parse or a missing "baike" array skips to the name check at the
            // end, which then returns null.
            val encyclopediaArray = JsonHelper.parseJsonObject(jsonStr)?.getAsJsonArray("baike")
            encyclopediaArray?.let {
                // Only the first entry is read; an empty array leaves the bean unfilled, so the
                // call returns null.
                if(encyclopediaArray!!.size() > 0) {
                    // The element is turned back into text so JsonHelper can parse it as an object
                    // and look up "value".
                    val jsonObjectString = encyclopediaArray!![0].toString()
                    val encyclopediaValueJsonElement = JsonHelper.parseJsonObject(jsonObjectString)?.get("value")
                    encyclopediaValueJsonElement?.let {
                        // "value" holds the entry itself as an embedded JSON string
                        val jsonStr = encyclopediaValueJsonElement!!.asString
                        val jsonObject = JsonHelper.parseJsonObject(jsonStr)
                        // Inner keys map to fields: key to name, abstract to description,
                        // baike_url to linkurl, pic to picurl, and pic_1 through pic_3 to
                        // thumburl1 through thumburl3.
                        var tempJsonElement = jsonObject!!["key"]
                        tempJsonElement?.let {
                            plantBean.name = tempJsonElement.asString
                        }
                        tempJsonElement = jsonObject!!["abstract"]
                        tempJsonElement?.let {
                            plantBean.description = tempJsonElement.asString
                        }
                        tempJsonElement = jsonObject!!["baike_url"]
                        tempJsonElement?.let {
                            plantBean.linkurl = tempJsonElement.asString
                        }
                        tempJsonElement = jsonObject!!["pic"]
                        tempJsonElement?.let {
                            plantBean.picurl = tempJsonElement.asString
                        }
                        tempJsonElement = jsonObject!!["pic_1"]
                        tempJsonElement?.let {
                            plantBean.thumburl1 = tempJsonElement.asString
                        }
                        tempJsonElement = jsonObject!!["pic_2"]
                        tempJsonElement?.let {
                            plantBean.thumburl2 = tempJsonElement.asString
                        }
                        tempJsonElement = jsonObject!!["pic_3"]
                        tempJsonElement?.let {
                            plantBean.thumburl3 = tempJsonElement.asString
                        }
                    }
                }
            }
            // The name alone decides success. For example, an inner object with "abstract" and
            // "pic" but no "key" still returns null.
            if(!TextUtils.isEmpty(plantBean.name)) {
                Logger.d(TAG, "parseObject plantBean = $plantBean")
                return plantBean
            }

            Logger.d(TAG, "parseObject return null as has no name")
            return null
        }
    }
}
