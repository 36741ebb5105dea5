package qc

import android.content.Context

/** Holds the application context the travel-engine SDK was last connected with. */
class AppContextManager private constructor() {
    private var applicationContext: Context? = null

    fun setApplicationContext(context: Context) {
        applicationContext = context
    }

    companion object {
        private val instance = AppContextManager()

        @JvmStatic
        fun get(): AppContextManager = instance
    }
}
