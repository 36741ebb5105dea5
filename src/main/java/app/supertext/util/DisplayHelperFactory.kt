/*
 * Measures the screen or window as a Rect, picking an implementation by SDK level. getHelper
 * returns DisplayHelperS on Android 12 (S) and later, which reads the current window metrics
 * bounds, and DisplayHelperR otherwise, which reads the default display's real metrics.
 * getDisplayRect builds a new helper on every call, so no WindowManager is kept between calls.
 * Both helpers log the resulting rect at debug level.
 */
package app.supertext.util

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.WindowMetrics

object DisplayHelperFactory {
    interface DisplayHelper {
        fun getDisplayRect(): Rect
    }

    @JvmStatic
    fun getHelper(context: Context): DisplayHelper {
        // The check is strictly greater than R, so API 30 itself still takes the defaultDisplay
        // path.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            DisplayHelperS(context)
        } else {
            DisplayHelperR(context)
        }
    }

    @JvmStatic
    fun getDisplayRect(context: Context) = getHelper(context).getDisplayRect()

    class DisplayHelperS(private val context: Context) : DisplayHelper {
        // The WindowManager is fetched when the helper is constructed, while DisplayHelperR
        // fetches it lazily on first use.
        private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        private fun getWindowMetrics(): WindowMetrics {
            return windowManager.currentWindowMetrics
        }

        override fun getDisplayRect(): Rect {
            return getWindowMetrics().bounds.apply {
                SuperTextLog.debug("DisplayHelperSImpl", "getDisplayRect[S] $this")
            }
        }
    }

    class DisplayHelperR(context: Context) : DisplayHelper {
        private val lazyWindowManager by lazy {
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }

        private fun getWindowManager(): WindowManager {
            return lazyWindowManager
        }

        private fun getDisplayMetrics(): DisplayMetrics {
            val d = getWindowManager().defaultDisplay
            return DisplayMetrics().apply {
                // getRealMetrics fills the passed DisplayMetrics in place, so the returned
                // instance carries the full display width and height.
                d.getRealMetrics(this)
            }
        }

        override fun getDisplayRect(): Rect {
            return getDisplayMetrics().run {
                // The rect always starts at the origin, so a 1080x2400 display gives Rect(0, 0,
                // 1080, 2400).
                Rect(0, 0, widthPixels, heightPixels).apply {
                    SuperTextLog.debug("DisplayHelperRImpl", "getDisplayRect[S] $this")
                }
            }
        }
    }
}
