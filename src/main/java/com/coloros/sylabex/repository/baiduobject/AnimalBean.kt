/*
 * Holds the card fields for one animal and builds them from a JSON response. parseObject reads
 * only the first element of the top-level "baike" array and parses that element's "value" string
 * as a second JSON document. It copies several top-level keys of that document into the bean, then
 * scans its "card_kv" list of key/value pairs for two specific keys. A bean comes back only when a
 * name was found; otherwise the result is null. getJsonBeginObject gives callers the "animal" key
 * name.
 */
package com.coloros.sylabex.repository.baiduobject

import android.text.TextUtils
import app.util2.Logger
import java.io.Serializable

/**
 * Every property is nullable and defaults to null, so parseObject can start from an empty instance
 * and fill in only the keys present. Serializable lets the bean be passed wherever Java
 * serialization is required.
 */
data class AnimalBean(var name: String? = null,
                      var anotherName: String? = null,
                      var reproduction: String? = null,
                      var description: String? = null,
                      var linkurl: String? = null,
                      var picurl: String? = null,
                      var thumburl1: String? = null,
                      var thumburl2: String? = null,
                      var thumburl3: String? = null) : Serializable{

    companion object {
        private const val TAG = "AnimalBean"
        private const val JSON_ANIMAL_BEGIN_OBJECT = "animal"

        /**
         * These two keys are compared by exact string equality against each "card_kv" entry's
         * "key".
         */
        private const val KEY_ANOTHER_NAME = "\u522b\u79f0"
        private const val KEY_REPRODUCTION = "\u7e41\u6b96\u65b9\u5f0f"

        fun getJsonBeginObject(): String {
            return JSON_ANIMAL_BEGIN_OBJECT
        }

        /**
         * Returns null for null-like empty input, for input with no usable "baike" entry, and for
         * any result lacking a name.
         */
        fun parseObject(jsonStr: String): AnimalBean? {
            if (TextUtils.isEmpty(jsonStr)) {
                Logger.w(TAG, "parseObject return, jsonStr is empty!")
                return null
            }

            val animalBean = AnimalBean()
            val jsonObject = JsonHelper.parseJsonObject(jsonStr)
            val jsonArr = jsonObject.getAsJsonArray("baike")

            // only the first "baike" entry is read
            if (jsonArr != null && jsonArr.size() > 0) {
                // toString turns the element back into JSON text, which is then parsed again as
                // its own object.
                val childStr = jsonArr.get(0).toString()

                val childJsonObj = JsonHelper.parseJsonObject(childStr)
                if (childJsonObj != null) {
                    // The entry's "value" must be a JSON string primitive, because its text is
                    // parsed as a nested document below.
                    val childJsonValue = childJsonObj.get("value")
                    if (childJsonValue != null) {
                        // the entry's "value" is itself a JSON string
                        val childJsonValueStr = childJsonValue.asString

                        val jsonBabValue = JsonHelper.parseJsonObject(childJsonValueStr)

                        // Each field is set only when its key exists, so absent keys leave the
                        // default null rather than an empty string.
                        var element = jsonBabValue.get("key")
                        if (element != null)
                            animalBean.name = element.asString
                        element = jsonBabValue.get("abstract")
                        if (element != null)
                            animalBean.description = element.asString
                        element = jsonBabValue.get("baike_url")
                        if (element != null)
                            animalBean.linkurl = element.asString
                        element = jsonBabValue.get("pic")
                        if (element != null)
                            animalBean.picurl = element.asString
                        element = jsonBabValue.get("pic_1")
                        if (element != null)
                            animalBean.thumburl1 = element.asString
                        element = jsonBabValue.get("pic_2")
                        if (element != null)
                            animalBean.thumburl2 = element.asString
                        element = jsonBabValue.get("pic_3")
                        if (element != null)
                            animalBean.thumburl3 = element.asString


                        //extract children key,value pair
                        val jsonCardInfo = jsonBabValue.getAsJsonArray("card_kv")
                        if (jsonCardInfo != null) {
                            var j = 0
                            val lengthCardInfo = jsonCardInfo.size()
                            // Entries whose key matches neither constant are ignored, and if a key
                            // repeats, the later entry overwrites the earlier value.
                            while (j < lengthCardInfo){
                                val cardInfoStr = jsonCardInfo.get(j).toString()
                                val jsonCardInfo = JsonHelper.parseJsonObject(cardInfoStr)

                                val elementKey = jsonCardInfo.get("key")
                                val elementValue = jsonCardInfo.get("value")

                                // An entry needs both a "key" and a "value" to be used; a pair
                                // with either one missing is skipped.
                                if (elementKey != null && elementValue != null){
                                    if (KEY_ANOTHER_NAME == elementKey.asString){
                                        animalBean.anotherName = elementValue.asString
                                    }else if (KEY_REPRODUCTION == elementKey.asString){
                                        animalBean.reproduction = elementValue.asString
                                    }
                                }

                                j++
                            }
                        }
                    }
                }
            }


            // The name acts as the validity test: an empty "baike" array, or a "key" holding "",
            // leaves the name empty, so the method returns null.
            if (TextUtils.isEmpty(animalBean.name)) {
                Logger.d(TAG, "parseObject return null as has no name")
                return null
            }

            Logger.d(TAG, "parseObject animalBean = $animalBean")

            return animalBean
        }
    }

}
