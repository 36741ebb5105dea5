/*
 * Holds one book's fields and builds a list of them from a JSON array. parseArray passes the text,
 * together with a Gson TypeToken for List<BookBean>, to JsonHelper.fromJson and returns whatever
 * that call produces.
 */
package com.coloros.sylabex.repository.baiduobject

import android.text.TextUtils
import app.util2.Logger
import com.google.gson.reflect.TypeToken
import java.io.Serializable

data class BookBean(var title: String? = null,
                    var publish_year:String ? = null,
                    var isbn:String? = null,
                    var publisher:String? = null,
                    var author:String? = null,
                    var price:String? = null,
                    var intro:String? = null,
                    var binding:String? = null,
                    var linkurl: String? = null,
                    var description: String? = null,
                    var thumburl: String? = null,
                    var objurl: String? = null,
                    var score: String? = null) : Serializable {

    companion object {
        /**
         * Public name of the JSON key under which the book array is expected.
         */
        const val JSON_BOOK_BEGIN_ARRAY = "book"

        fun parseArray(jsonStr: String): ArrayList<BookBean>? {
            if (TextUtils.isEmpty(jsonStr)) {
                Logger.w("BookBean", "parseArray return, jsonStr is empty!")
                return null
            }

            // The anonymous TypeToken subclass keeps the generic List<BookBean> type that erasure
            // would otherwise drop at runtime.
            val bookList: ArrayList<BookBean>? = JsonHelper.fromJson(jsonStr, object : TypeToken<List<BookBean>>(){}.type)

            // The safe call logs "null" instead of failing when fromJson returns no list.
            Logger.d("BookBean", "parseArray bookList = ${bookList?.size}")

            return bookList
        }
    }
}
