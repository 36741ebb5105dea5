/*
 * Reports the size of the screen as a Rect, using one of two providers chosen by SDK level.
 * createDisplayHelper returns DisplayHelperSImpl above Android R and DisplayHelperRImpl on R and
 * below; both implement getDisplayRect and log the result. The static getDisplayRect(context)
 * builds a fresh provider on every call, so no provider or window manager is kept between calls.
 */
package com.oplus.supertext.core.utils

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.WindowMetrics
import androidx.annotation.RequiresApi
import app.util2.Logger

/**
 * Helper to get display information
 *
 */
object DisplayHelper {

    interface DisplayRectProvider {
        fun getDisplayRect(): Rect

    }

    @JvmStatic
    fun createDisplayHelper(context: Context): DisplayRectProvider {
        // The test is strictly greater than R, so an R device (API 30) takes the R branch even
        // though currentWindowMetrics exists there.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            DisplayHelperSImpl(context)

        } else {
            DisplayHelperRImpl(context)
        }

    }


    class DisplayHelperSImpl(private val context: Context) : DisplayRectProvider {

        companion object {
            private const val TAG = "DisplayHelperSImpl"
        }

        /**
         * This is fetched when the object is constructed, unlike the lazy lookup in
         * DisplayHelperRImpl.
         */
        private val windowManager: WindowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        @RequiresApi(Build.VERSION_CODES.R)
        private fun getWindowMetrics(): WindowMetrics {
            return windowManager.currentWindowMetrics
        }


        override fun getDisplayRect(): Rect {
            // The window metrics bounds are returned as given, with no offset or resizing applied.
            val rect = getWindowMetrics().bounds
            Logger.log(TAG, "getDisplayRect[S] $rect")
            return rect
        }


    }

    class DisplayHelperRImpl(context: Context) : DisplayRectProvider {

        companion object {
            private const val TAG = "DisplayHelperRImpl"
        }


        private val windowManager : WindowManager by lazy {
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }

        @Suppress("DEPRECATION")
        private fun getDisplayMetrics(): DisplayMetrics {
            return DisplayMetrics().apply {
                // getRealMetrics fills the new DisplayMetrics in place, and apply hands back that
                // filled object.
                windowManager.defaultDisplay.getRealMetrics(this)
            }
        }

        override fun getDisplayRect(): Rect {
            val displayMetrics = getDisplayMetrics()
            // The rect is anchored at 0,0: for example, a 1080x2400 real display yields Rect(0, 0,
            // 1080, 2400).
            val rect = Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
            Logger.log(TAG, "getDisplayRect[S] $rect")
            return rect
        }


    }


    /**
     * Get the Display Rect.
     * @param context Context
     * @return Rect display rect
     */
    @JvmStatic
    fun getDisplayRect(context: Context): Rect {
        return createDisplayHelper(context).getDisplayRect()
    }


}
