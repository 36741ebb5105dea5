/*
 * Captures the screen either natively, leaving out system-bar and some overlay layers, or through
 * a bound remote service, and can crop the result. Binding starts when the object is first used. A
 * one-permit semaphore is taken before bindService and given back by the connection callbacks, so
 * a caller on the remote path can wait up to five seconds for the binder. getScreenshotForRequest
 * keeps one bitmap per orientation and empties that cache when the request code changes or the
 * service disconnects.
 */
package com.coloros.sylabex.repository.helper

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.IBinder
import android.view.OplusWindowManager
import android.view.SurfaceControl
import com.coloros.colordirectservice.aidl.IRemoteDirectService
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.util.AppSettingsHelper as ClickTracker
import app.util2.Logger as LogUtil
import com.coloros.sylabex.util.CommonUtils as PackageChecker
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.ScreenshotCapture
import com.oplus.app.OplusWindowInfo
import com.oplus.wrapper.view.WindowManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

object GetDirectScreenshotHelper {
    private const val TAG = "GetDirectScreenshotHelper"

    /**
     * Window types whose layers are left out of native captures; getExcludeLayers matches them
     * against OplusWindowInfo.type.
     */
    private val filterTypes = arrayOf(
        2314,
        WindowManager.LayoutParams.TYPE_NAVIGATION_BAR,
        WindowManager.LayoutParams.TYPE_NAVIGATION_BAR_PANEL,
        2000,
        WindowManager.LayoutParams.TYPE_STATUS_BAR_SUB_PANEL,
        2005
    )

    private var remoteService: IRemoteDirectService? = null
    /**
     * A single permit, held from the bind request until onServiceConnected or
     * onServiceDisconnected calls releasePermit.
     */
    private val bindPermit = Semaphore(1)
    private val serviceConnection: DirectServiceConnection = DirectServiceConnection()
    /**
     * Last request code seen by getScreenshotForRequest; a different incoming code empties the
     * cache. bindService2 also writes it.
     */
    private var requestCode: Long = 0
    /**
     * Keyed by the configuration orientation as a string, so each request code holds at most one
     * bitmap per orientation.
     */
    private val screenshotCache = ConcurrentHashMap<String, Bitmap>()
    init {
        bindService2()
    }

    /**
     * Binds only when no service is held and the permit is free, so repeated calls while a bind is
     * pending do not issue another one. The permit stays taken after bindService returns, until a
     * connection callback releases it.
     */
    private fun bindService2() {
        if (remoteService == null) {
            if (bindPermit.availablePermits() > 0) {
                try {
                    LogUtil.info(TAG, "bindService: acquire semaphore.")
                    bindPermit.acquire()
                } catch (e: InterruptedException) {
                    // An interruption is only logged, and the bind still goes ahead.
                    LogUtil.error(TAG, "", e)
                }
                LogUtil.info(TAG, "start bindService")
                val serviceIntent = Intent("com.coloros.colordirectservice.RemoteDirectService")
                serviceIntent.setPackage("com.coloros.colordirectservice")
                requestCode = serviceIntent.getLongExtra("requestCode", 0)
                SylaBexApplication.appContextProvider.context.bindService(serviceIntent, serviceConnection, 1)
            }
        }
    }

    /**
     * Keeps the windows that pass the predicate and drops those without a SurfaceControl; a null
     * list gives an empty array.
     */
    private fun collectSurfaceControls(
        windows: List<OplusWindowInfo?>?,
        predicate: (OplusWindowInfo?) -> Boolean
    ): Array<SurfaceControl> {
        return windows?.filter(predicate)?.mapNotNull { it?.mSurfaceControl }?.toTypedArray() ?: emptyArray()
    }

    /**
     * A visible window is excluded when its type is in filterTypes, when it is one of two named
     * windows of one package, or when its windowingMode is 100; windows with no SurfaceControl are
     * never excluded.
     */
    private fun getExcludeLayers(): Array<SurfaceControl> {
        val windows = OplusWindowManager().getVisibleWindowInfo(0)
        return collectSurfaceControls(windows) { window ->
            if (window?.mSurfaceControl != null) {
                filterTypes.contains(window.type) ||
                ((window.windowName == "ValbeRenEdgeFloatBar"
                        && window.packageName == "com.coloros.smartsidebar")
                        || (window.windowName == "ColorOSEdgePanel"
                        && window.packageName == "com.coloros.smartsidebar")
                        || (window.windowingMode == 100)
                        )
            } else {
                false
            }
        }
    }

    @JvmStatic
    fun getFullScreenBitmap(): Bitmap? {
        // An empty Rect has zero width, so in multi-window mode the crop size is zero and the
        // whole capture is returned; in normal mode the rect is not used.
        return getRectBitmap(Rect())
    }

    @JvmStatic
    fun getRectBitmap(splitAreaRegion: Rect): Bitmap? {
        ScreenshotCapture.capture(getExcludeLayers())?.let {
            if (!it.isRecycled) {
                if (PackageChecker.isInMultiWindowMode()) {
                    LogUtil.info(TAG, "isInMultiWindows getRectBitmap")
                    // The origin is clamped to zero and the size to what fits in the capture.
                    // Example: rect (-10, 50, 500, 850) on a 1080x2400 capture gives left 0, top
                    // 50, width min(510, 1080) = 510 and height min(800, 2350) = 800.
                    val mLeft = max(splitAreaRegion.left, 0)
                    val mTop = max(splitAreaRegion.top, 0)
                    val mWidth = min(splitAreaRegion.width(), it.width - mLeft)
                    val mHeight = min(splitAreaRegion.height(), it.height - mTop)
                    if (mWidth <= 0 || mHeight <= 0) {
                        return it
                    }
                    return Bitmap.createBitmap(
                        it,
                        mLeft, mTop,
                        mWidth,
                        mHeight,
                        null, false
                    ) ?: it
                } else {
                    LogUtil.info(TAG, "normal Screen getRectBitmap")
                    val statusBarHeight: Int = ClickTracker.getStatusBarHeight()
                    // The navigation bar height is used only when isSoftNavigationBarHidden is
                    // true and either folding mode is on or the orientation is portrait; otherwise
                    // it is 0.
                    val navigationBarHeight: Int =
                        if (ScreenUtil.isSoftNavigationBarHidden() &&
                            (ScreenUtil.isFoldingModeEnabled() ||
                                    (SylaBexApplication.appContextProvider.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT))
                        ) {
                            ScreenUtil.getCachedNavigationBarHeight()
                        } else {
                            0
                        }
                    var bitmapWidth = it.width
                    var bitmapHeight = it.height
                    // When isNotUnfolded is true, the bar height comes off the longer side.
                    // Example: with a bar of 100, a 1080x2400 capture becomes 1080x2300 and a
                    // 2400x1080 capture becomes 2300x1080.
                    bitmapHeight = if (ScreenUtil.isNotUnfolded(SylaBexApplication.appContextProvider.context)) {
                        if (bitmapHeight > bitmapWidth) {
                            bitmapHeight - navigationBarHeight
                        } else {
                            bitmapWidth -= navigationBarHeight
                            bitmapHeight
                        }
                    } else {
                        bitmapHeight
                    }
                    // The status bar is always taken off the top, and the crop starts at y =
                    // statusBarHeight. Example: height 2300 with a status bar of 80 gives rows 80
                    // to 2299, a height of 2220. If either side ends up zero or less, the
                    // uncropped capture is returned.
                    bitmapHeight -= statusBarHeight
                    return if (bitmapWidth > 0 && bitmapHeight > 0) {
                        Bitmap.createBitmap(it, 0, statusBarHeight, bitmapWidth, bitmapHeight, null, false)
                    } else {
                        it
                    }
                }
            } else {
                return null
            }
        }
        return null
    }

    @JvmStatic
    fun getScreenshot(useNative: Boolean = true): Bitmap? {
        if (useNative) {
            var bitmap = ScreenshotCapture.capture(getExcludeLayers())
            bitmap = bitmap?.copy(Bitmap.Config.ARGB_8888, false)
            return bitmap
        } else {
            if (null == remoteService) {
                try {
                    LogUtil.info(TAG, "getScreenshot:mIRemoteDirectService is null should bindService")
                    bindService2()
                    // Waits until a connection callback frees the permit or five seconds pass. The
                    // wait's result is not checked, so remoteService may still be null here, and
                    // the method then returns null.
                    bindPermit.tryAcquire(5, TimeUnit.SECONDS)
                } catch (e: java.lang.Exception) {
                    LogUtil.error(TAG, "", e)
                }
            }
            val bm = remoteService?.screenshot
            LogUtil.info(TAG, "getScreenshot:$bm")
            return bm
        }
    }

    fun clearCache() {
        screenshotCache.clear()
    }

    /**
     * Serves the bitmap cached for the current orientation under this request code, or captures a
     * new one. Example: request 7 in portrait and then in landscape captures twice; a later
     * request 8 empties the cache and captures again.
     */
    fun getScreenshotForRequest(requestCode: Long, useNative: Boolean = true): Bitmap? {
        LogUtil.info(
            TAG, "getScreenshot, requestCode:" + requestCode +
                    " ,mRequestCode:" + GetDirectScreenshotHelper.requestCode +
                    ",orientation:" + SylaBexApplication.appContextProvider.context.resources.configuration.orientation
        )
        if (requestCode != GetDirectScreenshotHelper.requestCode) {
            clearCache()
            GetDirectScreenshotHelper.requestCode = requestCode
        }
        val value: String = SylaBexApplication.appContextProvider.context.resources.configuration.orientation.toString()
        val cache = screenshotCache
        return if (cache[value] != null) {
            LogUtil.info(TAG, "get bitmap in cache, orientation: $value")
            cache[value]
        } else {
            val bitmap = getScreenshot(useNative)
            // A recycled bitmap is returned as null and is not cached.
            if (bitmap?.isRecycled == true) {
                return null
            }
            LogUtil.info(TAG, "getScreenshot success")
            if (bitmap != null) {
                cache[value] = bitmap
            }
            bitmap
        }
    }

    /**
     * Releases only while the permit is taken, which keeps the count at most one. Synchronized, so
     * two callbacks cannot both see zero permits and both release.
     */
    @Synchronized
    fun releasePermit() {
        if (bindPermit.availablePermits() < 1) {
            LogUtil.info(
                TAG,
                "releasePermit:released and count = " + bindPermit.availablePermits()
            )
            bindPermit.release()
        }
    }

    /**
     * Set by the connection callbacks; null after a disconnect makes the next remote getScreenshot
     * bind again.
     */
    fun setRemoteService(mRemoteService: IRemoteDirectService?) {
        remoteService = mRemoteService
    }

    private class DirectServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            LogUtil.info(TAG, "success to connect service")
            setRemoteService(IRemoteDirectService.Stub.asInterface(binder))
            releasePermit()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Cached bitmaps are dropped on disconnect, and the permit is freed so a later bind
            // can start.
            screenshotCache.clear()
            setRemoteService(null)
            releasePermit()
            LogUtil.info(TAG, "disconnected service")
        }
    }
}
