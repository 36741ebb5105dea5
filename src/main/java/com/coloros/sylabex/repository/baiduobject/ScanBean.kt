/*
 * Holds one scan result as a serializable record of nullable text fields, and turns a JSON array
 * string into a list of these records. parseArray returns null after a warning when given empty
 * input. Otherwise it builds the generic list type and passes it with the string to JsonHelper,
 * then logs the list size.
 */
package com.coloros.sylabex.repository.baiduobject

import android.text.TextUtils
import androidx.annotation.Keep
import app.util2.Logger
import com.google.gson.reflect.TypeToken
import java.io.Serializable

/**
 * 封装扫描数据的实体类
 */
@Keep
data class ScanBean(
        var name: String? = null,//名称
        var desc: String? = null,//描述
        var openTime: String? = null,//营业时间
        var price: String? = null,//价格
        var longitude: String? = null,//经度
        var latitude: String? = null,//纬度
        var map: String? = null, // 地图
        var jd_mapUrl: String? = null, //地图链接
        var linkurl: String? = null,//相关网页
        var imgSfUrl: String? = null,//图片链接
        var thumburl: String? = null,//缩略图片
        var objurl: String? = null,//原始图片
        var score: String? = null//评分
) : Serializable {

    companion object {

        const val JSON_SCAN_BEGIN_ARRAY = "scan"

        /**
         * 解析扫描数据
         */
        fun parseArray(jsonStr: String): ArrayList<ScanBean>? {
            // A zero-length string ends the call here, so JsonHelper never sees "".
            if (TextUtils.isEmpty(jsonStr)) {
                Logger.w("ScanBean", "parseArray return, jsonStr is empty!")
                return null
            }
            // The anonymous TypeToken subclass keeps the element type List<ScanBean> at runtime,
            // which type erasure would drop from a plain class literal.
            val listType = object : TypeToken<List<ScanBean>>() {

            }.type
            val scanList = JsonHelper.fromJson<ArrayList<ScanBean>>(jsonStr, listType)
            Logger.d("ScanBean", "parseArray scanList = ${scanList?.size}")
            return scanList
        }
    }
}
