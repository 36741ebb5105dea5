/*
 * Holds one movie record as nullable strings, all defaulting to null, and builds lists of such
 * records from JSON array text. parseArray stops on empty input and otherwise hands the list type
 * to JsonHelper.fromJson, returning its result.
 */
package com.coloros.sylabex.repository.baiduobject

import android.text.TextUtils
import app.util2.Logger
import com.google.gson.reflect.TypeToken
import java.io.Serializable

data class MovieBean(
    var id: String? = null,
    var name: String? = null,
    var aggregateRating: String? = null,
    var release_data: String? = null,
    var area: String? = null,
    var starring: String? = null,
    var duration: String? = null,
    var genre: String? = null,
    var description: String? = null,
    var cast: String? = null,
    var linkurl: String? = null,
    var director: String? = null,
    var thumburl: String? = null,
    var objurl: String? = null,
    var score: String? = null
) : Serializable {
    companion object {
        const val JSON_MOVIE_BEGIN_ARRAY = "moive"

        fun parseArray(jsonStr: String): ArrayList<MovieBean>? {
            // Empty input returns null rather than an empty list, so callers must null-check.
            if (TextUtils.isEmpty(jsonStr)) {
                Logger.warn("MovieBean", "parseArray return, jsonStr is empty!")
                return null
            }
            // The anonymous subclass keeps the element type MovieBean available at runtime despite
            // generic erasure.
            val type = object : TypeToken<List<MovieBean>>() {}.type
            val movieList: ArrayList<MovieBean>? = JsonHelper.fromJson(jsonStr, type)
            Logger.debug("MovieBean", "parseArray movieList = " + movieList?.size)
            return movieList
        }
    }
}
