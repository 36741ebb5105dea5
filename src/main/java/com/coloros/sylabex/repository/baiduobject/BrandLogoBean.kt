/*
 * Holds a brand logo record as nullable text fields and builds one from a JSON string. The
 * companion's parseObject rejects empty input. Otherwise it passes the whole string to JsonHelper
 * with a TypeToken for this class, so the JSON keys fill the properties of the same names, and it
 * logs the result.
 */
package com.coloros.sylabex.repository.baiduobject

import android.text.TextUtils
import app.util2.Logger
import com.google.gson.reflect.TypeToken
import java.io.Serializable

data class BrandLogoBean(var code: String? = null,
        var name: String? = null,
        var name_cn: String? = null,
        var name_en: String? = null,
        var snippet: String? = null,
        var type: String? = null,
        var thumburl: String? = null,
        var baikeurl: String? = null) : Serializable {

    companion object {

        const val JSON_BRANDLOGO_BEGIN_OBJECT = "brandLogo"

        /**
         * An empty string is logged as a warning and gives null without any parsing. Any other
         * input returns whatever JsonHelper yields for the BrandLogoBean type, and that value is
         * logged.
         */
        fun parseObject(jsonStr: String): BrandLogoBean? {
            if (TextUtils.isEmpty(jsonStr)) {
                Logger.w("BrandLogoBean", "parseObject return, jsonStr is empty!")
                return null
            }

            val brandLogo = JsonHelper.fromJson<BrandLogoBean>(jsonStr,
            object : TypeToken<BrandLogoBean>(){}.type)
            Logger.d("BrandLogoBean", "parseObject brandLogo = $brandLogo")
            return brandLogo
        }
    }

    /**
     * Lists every property by name in declaration order, replacing the text the data class would
     * generate.
     */
    override fun toString(): String {
        return "BrandLogoBean(" +
                "code=$code, " +
                "name=$name, " +
                "name_cn=$name_cn, " +
                "name_en=$name_en, " +
                "snippet=$snippet, " +
                "type=$type, " +
                "thumburl=$thumburl, " +
                "baikeurl=$baikeurl" +
        ")"
    }

}
