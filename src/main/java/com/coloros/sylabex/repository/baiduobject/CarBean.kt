/*
 * Pulls a car summary and its list of model entries out of a nested JSON response whose payload is
 * carried as a JSON string. parseObject takes the first element of the "abstract" array and parses
 * its "value" string as a second object. It copies key, price, img and url into the bean, then
 * looks for the tab named by NAME in the "tab" array and gives that tab's "list" to parseCarArray.
 * A bean with an empty key is discarded, so callers get either null or a bean that has a key.
 */
package com.coloros.sylabex.repository.baiduobject

import android.text.TextUtils
import app.util2.Logger
import com.google.gson.reflect.TypeToken
import java.io.Serializable

data class CarBean(var infos: ArrayList<Info>? = null,
        var id: String? = null,
        var imgurl: String? = null,
        var key: String? = null,
        var linkurl: String? = null,
        var price: String? = null) : Serializable {

    companion object {
        private const val TAG = "CarBean"
        const val JSON_CAR_BEGIN_OBJECT = "car"
        // Name of the tab whose "list" holds the car entries
        private const val NAME = "热门车型"

        fun parseObject(jsonStr: String): CarBean? {
            if (TextUtils.isEmpty(jsonStr)) {
                Logger.w(TAG, "parseObject return, jsonStr is empty!")
                return null
            }

            val carBean = CarBean()
            val jsonObject = JsonHelper.parseJsonObject(jsonStr)
            val abstractArray = jsonObject.getAsJsonArray("abstract")
            // Elvis binds tighter than the comparison, so a missing array counts as size 0 and all
            // parsing is skipped. Only element 0 is ever read.
            if (abstractArray?.size() ?: 0 > 0) {
                val abstractString = abstractArray[0].toString()
                val abstractObj = JsonHelper.parseJsonObject(abstractString)
                // The "value" field holds JSON written as text, which is why it is parsed a second
                // time instead of being read as an object.
                val valueString = abstractObj?.getAsJsonPrimitive("value")?.asString
                if (valueString != null) {
                    val valueObj = JsonHelper.parseJsonObject(valueString)
                    valueObj.getAsJsonPrimitive("key")?.let { carBean.key = it.asString }
                    valueObj.getAsJsonPrimitive("price")?.let { carBean.price = it.asString }
                    valueObj.getAsJsonPrimitive("img")?.let { carBean.imgurl = it.asString }
                    valueObj.getAsJsonPrimitive("url")?.let { carBean.linkurl = it.asString }

                    val tabArray = valueObj.getAsJsonArray("tab")
                    tabArray?.let {
                        for (i in 0 until it.size()) {
                            val item = it[i]
                            val itemObj = JsonHelper.parseJsonObject(item.toString())
                            val name = itemObj.getAsJsonPrimitive("name")?.asString
                            // The match ignores case, and the break stops at the first matching
                            // tab, so later tabs with the same name are never read.
                            if (NAME.equals(name, true)) {
                                itemObj.getAsJsonArray("list")?.let { list ->
                                    carBean.infos = parseCarArray(
                                            list.toString())
                                }
                                break
                            }
                        }
                    }
                }
            }

            // key is the one required field: without it the bean is dropped even if price, image,
            // link or infos were filled.
            if (TextUtils.isEmpty(carBean.key)) {
                Logger.d(TAG, "parseObject return null as has no key")
                return null
            }

            Logger.d(TAG, "parseObject carBean = $carBean")
            return carBean
        }

        /**
         * Empty input gives an empty list rather than null. Otherwise JsonHelper's result is
         * returned as it is, and that result is declared nullable.
         */
        private fun parseCarArray(jsonStr: String): ArrayList<Info>? {
            val infos = ArrayList<Info>()
            if (TextUtils.isEmpty(jsonStr)) {
                Logger.w(TAG, "parseCarArray return, jsonStr is empty!")
                return infos
            }

            val infoList = JsonHelper.fromJson<ArrayList<Info>>(jsonStr,
                    object : TypeToken<List<Info>>(){}.type)
            Logger.d(TAG, "parseCarArray infoList = ${infoList?.size}")
            return infoList
        }

    }

    /**
     * infos is printed through its own toString, so a null list shows as "null".
     */
    override fun toString(): String {
        return "CarBean(" +
                "infos=${infos.toString()}, " +
                "id=$id, " +
                "imgurl=$imgurl, " +
                "key=$key, " +
                "linkurl=$linkurl, " +
                "price=$price" +
        ")"
    }

}
