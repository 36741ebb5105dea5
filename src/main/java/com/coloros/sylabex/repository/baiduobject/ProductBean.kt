/*
 * Holds one product record read from JSON and turns a JSON array string into a list of such
 * records through JsonHelper and a Gson type token.
 */
package com.coloros.sylabex.repository.baiduobject

import android.text.TextUtils
import app.util2.Logger
import com.google.gson.reflect.TypeToken
import java.io.Serializable

/**
 * This class is parse product json to this bean.
 */

data class ProductBean(
        var title:String? = null,
        var brand:String? = null,
        var price:String? = null,
        var thumburl:String? = null,
        var url:String? = null,
        var category:String? = null,
        var place:String? = null): Serializable {

    companion object {
        const val JSON_PRODUCT_BEGIN_ARRAY = "product"

        fun parseArray(jsonStr: String): ArrayList<ProductBean>? {
            // An empty string returns null at once, and no parsing is attempted.
            if(TextUtils.isEmpty(jsonStr)) {
                Logger.w("ProductBean", "parseArray return, jsonStr is empty!")
                return null
            } else {
                // The TypeToken subclass keeps List<ProductBean> at runtime, so Gson creates
                // ProductBean elements.
                val type = object : TypeToken<List<ProductBean>>() {}.type
                // A null from JsonHelper stays null through the nullable cast.
                val productList = JsonHelper.fromJson(jsonStr, type) as ArrayList<ProductBean>?
                Logger.d("ProductBean", "parseArray productList = " + productList?.size)
                return productList
            }
        }
    }
}
