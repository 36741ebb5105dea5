package com.coloros.sylabex

import android.app.Application
import android.content.Context

/**
 * The app's Application. Its companion hands the application context to the rest of the code in every
 * form the callers use: getInstance()/instance, getContext()/context, getAppContext()/appContext, and the
 * holder, contextProvider and appContextProvider views of the same object.
 */
class SylaBexApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        sInstance = this
    }

    companion object {
        private lateinit var sInstance: SylaBexApplication

        @JvmStatic
        fun getInstance(): SylaBexApplication = sInstance

        @JvmStatic
        fun instances(): SylaBexApplication = sInstance

        @JvmStatic
        fun getAppInstance(): SylaBexApplication = sInstance

        @JvmStatic
        fun getApplication(): SylaBexApplication = sInstance

        @get:JvmName("instanceOf")
        val instance: SylaBexApplication
            get() = sInstance

        @get:JvmName("appInstanceOf")
        val appInstance: SylaBexApplication
            get() = sInstance

        @JvmStatic
        fun getContext(): Context = sInstance.applicationContext

        @JvmStatic
        fun getAppContext(): Context = sInstance.applicationContext

        @JvmStatic
        fun getSceneObjectFactory(): Context = sInstance.applicationContext

        @JvmStatic
        fun provideSceneObjectFactory(): Context = sInstance.applicationContext

        fun context(): Context = sInstance.applicationContext

        @get:JvmName("contextOf")
        val context: Context
            get() = sInstance.applicationContext

        @get:JvmName("appContextOf")
        val appContext: Context
            get() = sInstance.applicationContext

        @get:JvmName("sceneObjectFactoryOf")
        val sceneObjectFactory: Context
            get() = sInstance.applicationContext

        val holder: Companion
            get() = this

        val contextProvider: Companion
            get() = this

        val appContextProvider: Companion
            get() = this
    }
}
