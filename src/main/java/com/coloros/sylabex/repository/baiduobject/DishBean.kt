/*
 * Turns a JSON response into a DishBean that holds a dish's name, abstract, link and picture URLs.
 * parse reads the first entry of the top-level "baike" array and takes its "value" string. It
 * parses that string again as JSON and copies the known keys into the bean. A bean comes back only
 * when a name was found; otherwise the result is null.
 */
package com.coloros.sylabex.repository.baiduobject

import android.text.TextUtils
import java.io.Serializable
import app.util2.Logger

data class DishBean(
        var name: String? = null,
        var description: String? = null,
        var linkurl: String? = null,
        var picurl: String? = null,
        var thumburl1: String? = null,
        var thumburl2: String? = null,
        var thumburl3: String? = null
) : Serializable  {

    companion object {
        private val TAG = "DishBean"
        const val JSON_DISH_BEGIN_OBJECT = "dishes"

        /**
         * Returns null for empty input or when no non-empty "key" was found. Every other field
         * stays null when its key is absent, so callers can get partly filled beans.
         */
        fun parse(jsonStr : String) : DishBean? {
            if (TextUtils.isEmpty(jsonStr)) {
                Logger.w(TAG,"parseObject return, jsonStr is empty!")
                return null
            }

            val dishBean = DishBean()
            val colorJson = JsonHelper.parseJsonObject(jsonStr)
            val baikeArray = colorJson.getAsJsonArray("baike")

            // Only index 0 is read, and further entries in "baike" are ignored. A missing or empty
            // array skips straight to the name check below, which then returns null.
            if (baikeArray != null && baikeArray.size() > 0) {
                // each array entry is re-parsed from its JSON text; "value" holds the dish fields as a JSON string
                val baikeObjectStr = baikeArray.get(0).toString()
                val baikeObjectJson = JsonHelper.parseJsonObject(baikeObjectStr)
                if (baikeObjectJson != null) {
                    val valueJson = baikeObjectJson.get("value")
                    if (valueJson != null) {
                        // The value is itself JSON text, so asString yields a string that must be
                        // parsed a second time before any dish field can be read.
                        val valueJsonStr = valueJson.asString
                        val itemsJson = JsonHelper.parseJsonObject(valueJsonStr)
                        val keyJson = itemsJson.get("key")
                        if (keyJson != null) {
                            dishBean.name = keyJson.asString
                        }

                        val abstractJson = itemsJson.get("abstract")
                        if (abstractJson != null) {
                            dishBean.description = abstractJson.asString
                        }

                        val baikeUrlJson = itemsJson.get("baike_url")
                        if (baikeUrlJson != null) {
                            dishBean.linkurl = baikeUrlJson.asString
                        }

                        val picJson = itemsJson.get("pic")
                        if (picJson != null) {
                            dishBean.picurl = picJson.asString
                        }

                        // pic_1 to pic_3 map in order onto thumburl1 to thumburl3. Each is set on
                        // its own, so any subset of the three may be filled.
                        val pic1Json = itemsJson.get("pic_1")
                        if (pic1Json != null) {
                            dishBean.thumburl1 = pic1Json.asString
                        }

                        val pic2Json = itemsJson.get("pic_2")
                        if (pic2Json != null) {
                            dishBean.thumburl2 = pic2Json.asString
                        }

                        val pic3Json = itemsJson.get("pic_3")
                        if (pic3Json != null) {
                            dishBean.thumburl3 = pic3Json.asString
                        }
                    }
                }
            }

            // Name is the only required field: a response with pictures and an abstract but no
            // "key" still yields null.
            if (TextUtils.isEmpty(dishBean.name)) {
                Logger.d(TAG, "parseObject return null as has no name")
                return null
            }

            Logger.d(TAG, "parseObject dishBean = $dishBean")
            return dishBean
        }
    }
}
