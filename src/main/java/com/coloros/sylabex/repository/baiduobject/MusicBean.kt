/*
 * Holds one music record as nullable strings, all defaulting to null, and parses JSON array text
 * into a list of them the same way MovieBean does. Empty input gives null, and otherwise
 * JsonHelper.fromJson decides the result.
 */
package com.coloros.sylabex.repository.baiduobject

import android.text.TextUtils
import app.util2.Logger
import com.google.gson.reflect.TypeToken
import java.io.Serializable

data class MusicBean(
    var name: String? = null,
    var publishCompany: String? = null,
    var othername: String? = null,
    var publishTime: String? = null,
    var wap_albumUrl: String? = null,
    var albumUrl: String? = null,
    var genre: String? = null,
    var linkurl: String? = null,
    var asn: String? = null,
    var description: String? = null,
    var thumburl: String? = null,
    var objurl: String? = null,
    var score: String? = null
) : Serializable {
    companion object {
        const val JSON_MUSIC_BEGIN_ARRAY = "music"

        fun parseArray(jsonStr: String): ArrayList<MusicBean>? {
            if (TextUtils.isEmpty(jsonStr)) {
                Logger.warn("MusicBean", "parseArray return, jsonStr is empty!")
                return null
            }
            // The anonymous TypeToken subclass keeps List<MusicBean> for the deserializer, which a
            // plain class reference would lose to erasure.
            val type = object : TypeToken<List<MusicBean>>() {}.type
            val musicList: ArrayList<MusicBean>? = JsonHelper.fromJson(jsonStr, type)
            // When fromJson yields no list, the safe call logs the text null instead of a size.
            Logger.debug("MusicBean", "parseArray musicList = " + musicList?.size)
            return musicList
        }
    }
}
