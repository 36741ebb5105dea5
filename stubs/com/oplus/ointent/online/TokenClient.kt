// Stand-in for the intent SDK's token-table client, which keeps the token rules synced from a
// server. There is no server here: its table is the one shipped in the assets, and an update has
// nothing to fetch.
package com.oplus.ointent.online

import android.content.Context
import java.io.InputStreamReader

class TokenClient private constructor(private val context: Context) {

    interface OnlineCallback

    fun read(): String? {
        return context.assets.open("ointent_token.json").use { InputStreamReader(it).use { reader -> reader.readText() } }
    }

    fun updateTokenDiscrete(callback: OnlineCallback) {
    }

    companion object {
        @Volatile
        private var instance: TokenClient? = null

        fun getInstance(context: Context): TokenClient {
            return instance ?: synchronized(this) {
                instance ?: TokenClient(context.applicationContext ?: context).also { instance = it }
            }
        }
    }
}
