/*
 * Reads and writes single SharedPreferences values in private mode, using the application context
 * and the file "common" by default. The runtime type of the passed value picks the Int, Float,
 * Long, Boolean or String accessor.
 */
package com.coloros.sylabex.util

import android.content.Context
import android.content.SharedPreferences
import app.util2.Logger
import com.coloros.sylabex.SylaBexApplication

class PrefUtil {
    companion object PrefAccessor {

        fun <T> getValue(
            key: String,
            typedParam: T,
            fileName: String = "common",
        ): T {
            val context = SylaBexApplication.holder.context
            val sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
            // The passed value serves as both the default and the type selector. A type outside
            // the five handled ones comes back unchanged. So does the default when a read throws,
            // for example when the key holds a different type.
            var returnValue: Any? = typedParam
            try {
                when (typedParam) {
                    is Int -> returnValue = sp.getInt(key, typedParam)
                    is Float -> returnValue = sp.getFloat(key, typedParam)
                    is Long -> returnValue = sp.getLong(key, typedParam)
                    is Boolean -> returnValue = sp.getBoolean(key, typedParam)
                    is String -> returnValue = sp.getString(key, typedParam)
                }
            } catch (e: Exception) {
                Logger.e("PrefUtil", "getValue", e)
            }
            // T is erased, so the cast is unchecked. In practice this line only turns a null into
            // the default.
            return (returnValue as? T) ?: typedParam
        }

        fun <T> setValue(
            key: String,
            typedParam: T,
            isCommit: Boolean = false,
            fileName: String = "common",
        ) {
            val context = SylaBexApplication.holder.context
            val sp: SharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sp.edit()
            try {
                // An unsupported type writes nothing, yet the editor is still committed or applied
                // below.
                when (typedParam) {
                    is Int -> editor.putInt(key, typedParam)
                    is Float -> editor.putFloat(key, typedParam)
                    is Long -> editor.putLong(key, typedParam)
                    is Boolean -> editor.putBoolean(key, typedParam)
                    is String -> editor.putString(key, typedParam)
                }
            } catch (e: Exception) {
                Logger.e("PrefUtil", "setValue", e)
            }
            // commit writes synchronously and returns success, while apply queues the write in the
            // background.
            if (isCommit) {
                editor.commit()
            } else {
                editor.apply()
            }
        }
    }
}
