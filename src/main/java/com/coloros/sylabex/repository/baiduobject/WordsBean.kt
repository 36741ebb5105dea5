/*
 * Describes one recognized word entry and parses a JSON array of them into a list.
 */
package com.coloros.sylabex.repository.baiduobject

import android.text.TextUtils
import app.util2.Logger
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.util.ArrayList

data class WordsBean(var type: String? = null,
                     var word: String? = null,
                     var origin_score: String? = null) : Serializable {
    companion object {
        const val JSON_WORDS_BEGIN_ARRAY = "words"

        /**
         * Returns null for empty text and, through JsonHelper.fromJson, for malformed text;
         * otherwise returns the list Gson builds.
         */
        fun parseArray(jsonStr: String): ArrayList<WordsBean>? {
            var wordList: (ArrayList<WordsBean>)?
            if (TextUtils.isEmpty(jsonStr)) {
                Logger.warn("WordsBean", "parseArray return, jsonStr is empty!")
                return null
            }

            // For a List type token Gson builds an ArrayList, which matches the declared result
            // type.
            wordList = JsonHelper.fromJson<ArrayList<WordsBean>>(jsonStr, object : TypeToken<List<WordsBean>>() {

            }.type)
            Logger.debug("WordsBean", "parseArray wordList = ${wordList?.size}")
            return wordList
        }
    }
}
