/*
 * Holds one wine result, with nested name, country and region objects beside text fields, and
 * parses a JSON array string into a list of such records. Empty input gets a warning and null.
 * Other input goes to JsonHelper with a captured List<WineBean> type, and the resulting size is
 * logged.
 */
package com.coloros.sylabex.repository.baiduobject

import android.text.TextUtils
import androidx.annotation.Keep
import app.util2.Logger
import com.google.gson.reflect.TypeToken
import java.io.Serializable

/**
 * 封装酒数据的实体类
 */
@Keep
data class WineBean(
        var wineName: WineName? = null,//名称
        var country: Country? = null,//国家
        var region: Region? = null,//地区
        var year: String? = null,//年份
        var classIfyBySugar: String? = null,//糖分
        var food: String? = null,//食物
        var detail_url: String? = null,//详细信息链接
        var thumburl: String? = null,//缩略图片
        var objurl: String? = null//原始图片
) : Serializable {
    companion object {

        const val JSON_WINE_BEGIN_OBJECT = "wine"

        /**
         * 解析酒数据
         */
        fun parseArray(jsonStr: String): ArrayList<WineBean>? {
            if (TextUtils.isEmpty(jsonStr)) {
                Logger.w("WineBean", "parseArray return, jsonStr is empty!")
                return null
            }
            val listType = object : TypeToken<List<WineBean>>() {

            }.type
            val wineList = JsonHelper.fromJson<ArrayList<WineBean>>(jsonStr, listType)
            // The safe call logs "null" instead of throwing when JsonHelper returns no list.
            Logger.d("WineBean", "parseArray wineList = ${wineList?.size}")
            return wineList
        }
    }
}
