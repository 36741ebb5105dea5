/*
 * Runs a full-screen clip selector whose SimpleClipView starts with either the rectangle saved in
 * DataManager's clip data or a default computed from the screen size. onCreate reuses the saved
 * rectangle only when it fits inside the screen and the orientation and fold state match the
 * values passed in the launching intent. Confirming saves the view's rectangle and a timestamp,
 * then notifies the main activity. Cancelling or a CloseActivityEvent from EventBus just finishes,
 * with no transition animation.
 */
package com.coloros.sylabex.ui.clipScreen

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.base.BaseActivity
import com.coloros.sylabex.ui.custom.SimpleClipView
import com.coloros.sylabex.ui.main.SylaBexMainActivity
import com.garberex.responsiveui.config.ResponsiveUIConfig
import com.garberex.responsiveui.config.UIConfig
import app.util2.CloseActivityEvent
import helper.DataManager
import com.coloros.sylabex.util.ResourceUtil as DimenUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.util2.Logger as LogUtil
import viewmodel.ClipViewModel

class ClipScreenActivity : BaseActivity<ClipViewModel>() {

    override fun getLayoutId(): Int {
        return 2131492892
    }

    override fun getClazz(): Class<ClipViewModel> {
        return ClipViewModel::class.java
    }

    override fun setOrientation() {
    }

    override fun isFullScreen(): Boolean = true

    /**
     * Full window size, from window metrics on Android R and later and from the default display's
     * real metrics before that. It is computed lazily on first use and is not recomputed
     * afterwards.
     */
    private val mWidthPixel: Int by lazy {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val widthPixels: Int
        val heightPixels: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds
            widthPixels = bounds.width()
            heightPixels = bounds.height()
        } else {
            val display = windowManager.defaultDisplay
            val metrics = DisplayMetrics()
            display.getRealMetrics(metrics)
            widthPixels = metrics.widthPixels
            heightPixels = metrics.heightPixels
        }
        intArrayOf(widthPixels, heightPixels)[0]
    }

    /**
     * Same measurement as mWidthPixel but keeps the height. It is evaluated on its own, the first
     * time it is read.
     */
    private val mHeightPixel: Int by lazy {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val widthPixels: Int
        val heightPixels: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds
            widthPixels = bounds.width()
            heightPixels = bounds.height()
        } else {
            val display = windowManager.defaultDisplay
            val metrics = DisplayMetrics()
            display.getRealMetrics(metrics)
            widthPixels = metrics.widthPixels
            heightPixels = metrics.heightPixels
        }
        intArrayOf(widthPixels, heightPixels)[1]
    }

    /**
     * Twice the sum of two dimensions. The landscape rectangle uses half of it as each side inset;
     * for example, 24 px and 16 px give 80, so the inset is 40.
     */
    private val mExcludedWidth: Float by lazy {
        (DimenUtil.getDimension(2131166002) + SylaBexApplication.getAppContext().resources.getDimension(2131166013)) * 2
    }

    /**
     * The top edge is 20% of the usable height and the bottom is four times that, so 80%.
     * Landscape insets both sides by half of mExcludedWidth; portrait starts at one sixth of the
     * width and ends at five times that. Portrait 1080×2400 gives 180, 480, 900, 1920. Landscape
     * 2400×1080 with an excluded width of 80 gives 40, 216, 2360, 864.
     */
    private fun calculateClipArea(): Rect {
        LogUtil.d(TAG, "calculateClipArea - mWidthPixel:$mWidthPixel, mHeightPixel:$mHeightPixel")

        var wPixel = mWidthPixel
        var hPixel = mHeightPixel

        // 折叠状态下显示虚拟导航栏时，可用尺寸需扣除导航栏高度。
        if (isSoftNavigationBarShow) {
            var uiConfig = ResponsiveUIConfig.newInstance(this)
            uiConfig.flush(this)
            val tag = uiConfig.uiStatus.value ?: UIConfig.Status.UNKNOWN
            // Only the FOLD status subtracts the bar: in landscape from the width, in portrait
            // from the height.
            if (tag == UIConfig.Status.FOLD) {
                val resource = resources
                val navBarId = resource.getIdentifier("navigation_bar_height", "dimen", "android")
                val navigationBarHeight = resource.getDimensionPixelSize(navBarId)
                wPixel = if (resource.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mWidthPixel - navigationBarHeight
                } else {
                    mWidthPixel
                }
                hPixel = if (resource.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mHeightPixel - navigationBarHeight
                } else {
                    mHeightPixel
                }
            }
        }

        var top = (hPixel * 0.2f).toInt()
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val left = (mExcludedWidth * 0.5f).toInt()
            val bottom = top * 4
            val right = wPixel - left
            return Rect(left, top, right, bottom)
        } else {
            val left = (wPixel * 0.16666667f).toInt()
            val bottom = top * 4
            val right = left * 5
            return Rect(left, top, right, bottom)
        }
    }

    /**
     * Delivered only while the activity is registered, which is between onCreate and onDestroy.
     */
    @Subscribe
    fun closeActivity(closeActivityEvent: CloseActivityEvent) {
        LogUtil.d(TAG, "closeActivity")
        finish()
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations removes the exit transition. This applies to every finish
        // path here.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(TAG, "onCreate")
        // EventBus throws if the same subscriber registers twice, so the check guards repeated
        // onCreate calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // 清除浅色状态栏标志
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        // Kept hidden until the chosen rectangle is set at the end of onCreate. It stays hidden if
        // no rectangle results.
        findViewById<SimpleClipView>(R.id.clip_image).visibility = View.GONE
        // The rectangle and time are stored before the main activity is notified; if no main
        // instance exists, that call is skipped.
        findViewById<ImageView>(R.id.clip_complete).setOnClickListener {
            DataManager.getClipData().setClipRect(findViewById<SimpleClipView>(R.id.clip_image).getMRect())
            DataManager.getClipData().setClipTime(System.currentTimeMillis())
            finish()
            SylaBexMainActivity.getInstance()?.onClipFinished(null)
        }
        findViewById<ImageView>(R.id.clip_cancel).setOnClickListener {
            finish()
        }
        // A missing orientation extra gives -1, which matches no real orientation. A missing
        // fold-state extra is null, which differs from every status name. Either case falls
        // through to calculateClipArea.
        val clipRect = if (DataManager.getClipData().getClipRect() != null) {
            val triggerOrientation = intent.getIntExtra("triggerOrientation", -1)
            val triggerState = intent.getStringExtra("triggerFoldedState")
            LogUtil.d(TAG,
                "getClipRect, triggerOrientation:$triggerOrientation, triggerFoldedState:$triggerState")
            // The current status is compared by enum name, so the intent must carry the name
            // string.
            val isFoldedStateChanged = triggerState != (ResponsiveUIConfig.newInstance(this).also { it.flush(this) }.uiStatus.value ?: UIConfig.Status.UNKNOWN).name
            val isOrientationChanged = triggerOrientation != resources.configuration.orientation
            if (!isFoldedStateChanged && !isOrientationChanged) DataManager.getClipData().getClipRect()?.let {
                // Reused only when the rectangle is strictly narrower and shorter than the full
                // screen. Otherwise a fresh default replaces it.
                if (it.width() < mWidthPixel && it.height() < mHeightPixel) {
                    DataManager.getClipData().getClipRect()
                } else {
                    calculateClipArea()
                }
            }
            else {
                LogUtil.d(TAG, "orientation is changed or mRect equals null, current orientation:${resources.configuration.orientation}")
                calculateClipArea()
            }
        } else {
            LogUtil.d(TAG, "orientation is changed or mRect equals null, current orientation:${resources.configuration.orientation}")
            calculateClipArea()
        }
        clipRect?.let {
            findViewById<SimpleClipView>(R.id.clip_image).visibility = View.VISIBLE
            findViewById<SimpleClipView>(R.id.clip_image).setRect(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d(TAG, "onDestroy")
        // This pairs with the registration in onCreate so no further close events reach a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        private const val TAG = "ClipScreenActivity"
    }

}
