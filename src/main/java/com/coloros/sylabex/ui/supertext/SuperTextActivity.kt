/*
 * Captures the current screen, runs OCR on it and overlays selectable, linkable text on the image,
 * while taps fade the toolbar and system bars in or out. onCreate wires the views, then initData
 * waits 700 ms on an IO coroutine, captures and crops a screenshot into cachedBitmap and hands off
 * to runCapture on the main thread. loadOcrResult either reuses a cached OCR result or runs OCR
 * with a 5 s limit, and showOcrResult loads the result into superTextLayout and records a scale
 * ratio that onMatrixChanged later applies to every image matrix. Tap detection in
 * dispatchTouchEvent and delayClickRunnable share clickPending, tapValid and the timestamps, and
 * ocrPending keeps taps from toggling anything until a result is shown.
 */
package com.coloros.sylabex.ui.supertext

import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import callback.SuperTextTouchEventCallback
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.base.BaseActivity
import com.coloros.sylabex.base.BaseViewModel
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.CommonUtils as DeviceUtil
import com.coloros.sylabex.util.OcrUtil
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.SplitAreaUtil
import com.coloros.sylabex.util.SplitScreenStateObserver
import com.coloros.sylabex.util.showToast
import com.garberex.appcompat.toolbar.COUIToolbar
import com.garberex.appcompat.tooltips.COUIToolTips
import com.oplus.aiunit.ocr.result.OCRResult
import com.oplus.splitscreen.OplusSplitScreenManager
import com.oplus.supertext.core.data.LinkType
import com.oplus.supertext.core.data.OcrResultWrap
import com.oplus.supertext.core.view.ImageStatusListener
import com.oplus.supertext.core.view.SuperTextLayout
import com.oplus.supertext.core.view.SuperTextScaleImageView
import com.oplus.supertext.core.view.supertext.SuperTextConfig
import app.deeplink.DeepLinkUtils
import app.util2.CloseActivityEvent
import common.ImageComparator
import app.util2.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ocr.SuperTextOcr as SuperTextPresenter
import app.music.ScreenShotCache
import app.supertext.util.fitMatrix
import app.supertext.util.getFitScale
import app.supertext.util.getMatrixValue
import com.coloros.sylabex.ui.supertext.ToolbarHideListener as ToolbarAlphaListener
import com.coloros.sylabex.ui.supertext.ToolbarItemClickListener as SuperTextActivityEventListener
import com.coloros.sylabex.ui.supertext.ToolbarShowListener as ToolbarAlphaInListener
import app.supertext.util.SuperTextLog
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class SuperTextActivity :
    BaseActivity<BaseViewModel>(),
    ImageStatusListener {
    /**
     * Built from the application context with enabled set to false at creation; it is released in
     * onDestroy, and it is internal so other code in this module can reach it.
     */
    internal var presenter: SuperTextPresenter = SuperTextPresenter(
        SylaBexApplication.getContext(),
    ).apply {
        enabled = false
    }
    private var superTextLayout: SuperTextLayout? = null
    private var scaleImageView: SuperTextScaleImageView? = null
    private var containerLayout: FrameLayout? = null
    private var scannerLineView: ScannerLineView? = null
    private var toolbar: COUIToolbar? = null
    /**
     * Set true by hideSystemUI and false by showSystemUI and onTextSelected; the selection
     * callbacks set it true whenever the selection is null or empty.
     */
    private var isSystemUiHidden: Boolean = false
    /**
     * True once a delayed tap has been posted and false once it is cancelled; delayClickRunnable
     * acts only while it is true.
     */
    private var clickPending: Boolean = true

    // 记录触摸起始位置
    private var touchDownX = 0f
    /**
     * touchDownX and touchDownY hold the ACTION_DOWN point, which ACTION_MOVE compares against a
     * 30 px slop.
     */
    private var touchDownY = 0f
    /**
     * An ACTION_UP within 300 ms of the previous one cancels the pending tap, so a quick double
     * tap never toggles the toolbar.
     */
    private var lastTouchUpTime = 0L
    /**
     * Set when delayClickRunnable toggles the bars; a new tap within 500 ms of it is not posted.
     */
    private var lastClickTime = 0L
    /**
     * Cleared by movement beyond 30 px or by a second pointer, and reset on ACTION_DOWN and
     * ACTION_CANCEL.
     */
    private var tapValid: Boolean = true
    /**
     * Stays true until showOcrResult loads a non-empty result, so taps before then do not toggle
     * the toolbar.
     */
    private var ocrPending: Boolean = true
    /**
     * Ratio computed in showOcrResult; at 1 onMatrixChanged passes matrices through unchanged.
     */
    private var scale: Float = 1f

    /**
     * Weak reference to the cropped screenshot; onDestroy recycles it through releaseBitmap if it
     * is still reachable.
     */
    internal var cachedBitmap: WeakReference<Bitmap?>? = null
    private var splitScreenObserver: SplitScreenStateObserver? = null
    /**
     * Main-looper handler that carries only delayClickRunnable; onDestroy removes all of its
     * callbacks.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Scratch matrix reused by onMatrixChanged on every call; matrixValues has the nine entries
     * Matrix.getValues fills.
     */
    private val matrix: Matrix by lazy { Matrix() }
    private val matrixValues: FloatArray = FloatArray(9)

    companion object

    /**
     * Runs 300 ms after a qualifying ACTION_UP and toggles by toolbar visibility: a visible
     * toolbar fades out and the system bars are hidden, otherwise the toolbar fades in and the
     * bars return only at 1x zoom. Outside split screen or pocket mode both steps happen; inside
     * it only the toolbar changes.
     */
    private val delayClickRunnable = Runnable {
        if (clickPending && !ocrPending) {
            SuperTextLog.info("SuperTextActivity", "run delay click runnable")
            // 工具栏可见时隐藏，否则显示
            if (toolbar?.visibility == View.VISIBLE) {
                if (!CommonUtils.isInSplitScreenOrPocket()) {
                    hideSystemUI()
                }
                animateToolbarOut()
            } else {
                // 未缩放时先显示系统UI，再显示工具栏
                if (!isScaled() && !CommonUtils.isInSplitScreenOrPocket()) {
                    showSystemUI()
                }
                animateToolbarIn()
            }
            // This timestamp feeds the 500 ms gate in dispatchTouchEvent.
            lastClickTime = System.currentTimeMillis()
            return@Runnable
        }
    }

    override fun getClazz() = BaseViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_super_text

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets onFinishActivityEvent receive CloseActivityEvent until onDestroy
        // unregisters it. initViews must run before initData, because the capture reads
        // containerLayout!!.rootView.
        CommonUtils.registerEventBus(this)
        // which app takes the text menus' translate (nothing else reads it)
        DeepLinkUtils.initSupportFlags(this)
        initViews()
        initData()
        // Each split-screen state callback recomputes mScreenWindows from isInSplitScreenOrPocket;
        // onDestroy unregisters this observer.
        splitScreenObserver = SplitScreenStateObserver { value ->
            mScreenWindows = CommonUtils.isInSplitScreenOrPocket()
        }
        OplusSplitScreenManager.getInstance().registerSplitScreenObserver(splitScreenObserver)
    }

    /**
     * Delivered on the main thread; finishAndRemoveTask also drops the task, and
     * overridePendingTransition(0, 0) suppresses the exit animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishActivityEvent(closeActivityEvent: CloseActivityEvent) {
        finishAndRemoveTask()
        overridePendingTransition(0, 0)
    }

    /**
     * Clearing the handler keeps a posted delayed click from running after destroy, and the
     * screenshot is recycled before super.onDestroy.
     */
    override fun onDestroy() {
        Logger.info("SuperTextActivity", "onDestroy release supertextstatic")
        CommonUtils.unregisterEventBus(this)
        presenter.release()
        setScannerActive(false)
        handler.removeCallbacksAndMessages(null)
        OplusSplitScreenManager.getInstance().unregisterSplitScreenObserver(splitScreenObserver)
        releaseBitmap()
        super.onDestroy()
    }

    /**
     * Home finishes without a transition animation, and the item still goes on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            overridePendingTransition(0, 0)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back is consumed only while the layout reports swiping; with no layout the check is false
     * and back behaves normally.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 返回键已被 SuperTextLayout 处理时拦截
        if (keyCode == KeyEvent.KEYCODE_BACK && superTextLayout?.isSwiping() ?: false) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun isFullScreen(): Boolean = true

    /**
     * Stops the scanner animation and closes text menus and the swipe tip, so none remains shown
     * over the paused activity.
     */
    override fun onPause() {
        super.onPause()
        // 停止扫描动画
        setScannerActive(false)
        superTextLayout?.superTextView?.dismissMenus()
        dismissSwipeTips()
    }

    // 通过反射关闭 SuperTextLayout 的滑动提示
    private fun dismissSwipeTips() {
        // Reads the private field mSwipeTips by name. With no layout, field is null and every step
        // does nothing. A missing field or access failure is caught as Throwable and only logged.
        try {
            val field = superTextLayout?.let {
                SuperTextLayout::class.java.getDeclaredField("mSwipeTips")
            }
            field?.isAccessible = true
            val tips = field?.get(superTextLayout)
            if (tips is COUIToolTips && tips.isShowing) {
                tips.dismiss()
            }
        } catch (e: Throwable) {
            Logger.error("SuperTextActivity", "reflect tips failed, error message :${e.localizedMessage}")
        }
    }

    /**
     * The single place that starts or stops the scanner line animation; with no view it does
     * nothing.
     */
    private fun setScannerActive(active: Boolean) {
        scannerLineView?.setScanning(active)
    }

    /**
     * Sees every touch before the child views and always forwards it to super, so tap detection
     * here only observes and never consumes. For example, DOWN at (100,200) and MOVE to (125,210)
     * stays a tap (25 and 10 are within 30). An UP more than 300 ms after the last UP, off the
     * selection, and more than 500 ms after the last toggle posts the runnable for 300 ms.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return super.dispatchTouchEvent(ev)
        // While zoomed with the bars showing, any touch hides them, except in split screen or
        // pocket mode.
        if (!isSystemUiHidden && isScaled() && !CommonUtils.isInSplitScreenOrPocket()) {
            hideSystemUI()
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                resetTouchState()
                touchDownX = ev.x
                touchDownY = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                if (abs(ev.x - touchDownX) > 30 || abs(ev.y - touchDownY) > 30) {
                    tapValid = false
                }
            }

            MotionEvent.ACTION_UP -> {
                if (tapValid && abs(System.currentTimeMillis() - lastTouchUpTime) > 300) {
                    val outsideText = !isTouchOnText(ev.x, ev.y)
                    if (outsideText && abs(System.currentTimeMillis() - lastClickTime) > 500) {
                        // Setting clickPending after posting is fine: the handler uses the main
                        // looper, so the runnable cannot run before this method returns.
                        handler.postDelayed(delayClickRunnable, 300L)
                        clickPending = true
                    } else {
                        // A tap on selected text, or one too soon after the last toggle, cancels
                        // any pending click, so selection work never toggles the toolbar.
                        cancelDelayedClick()
                    }
                } else {
                    cancelDelayedClick()
                }
                lastTouchUpTime = System.currentTimeMillis()
            }

            // A second finger marks a pinch, so the gesture can no longer count as a tap.
            MotionEvent.ACTION_POINTER_DOWN -> tapValid = false
            MotionEvent.ACTION_CANCEL -> resetTouchState()
        }
        return super.dispatchTouchEvent(ev)
    }

    // 取消待执行的单击事件
    private fun cancelDelayedClick() {
        handler.removeCallbacks(delayClickRunnable)
        clickPending = false
    }

    // 重置触摸状态
    private fun resetTouchState() {
        tapValid = true
        touchDownX = 0f
        touchDownY = 0f
    }

    /**
     * True only when the point lies inside the current selection; with no layout or text view it
     * is false.
     */
    private fun isTouchOnText(x: Float, y: Float) =
        superTextLayout?.superTextView?.isPointInSelection(x, y) ?: false

    /**
     * Runs on an IO coroutine, outside lifecycleScope. A capture failure is only logged and leaves
     * cachedBitmap as it was, and runCapture still runs on the main thread.
     */
    private fun initData() {
        CoroutineScope(Dispatchers.IO).launch {
            ocrPending = true
            delay(700)
            try {
                cachedBitmap = WeakReference(captureScreenshot())
            } catch (e: Throwable) {
                Logger.info("SuperTextActivity", "screen short failed message :${e.message}")
            }
            // 切换到主线程
            withContext(Dispatchers.Main) {
                runCapture(this@SuperTextActivity)
            }
        }
    }

    /**
     * The views are looked up first, because setupSuperTextView and bindImageStatusListener both
     * act on them.
     */
    private fun initViews() {
        superTextLayout = findViewById(R.id.supertext_layout)
        scaleImageView = findViewById(R.id.image_view)
        containerLayout = findViewById(R.id.container_layout)
        scannerLineView = findViewById(R.id.scanner_line)
        toolbar = findViewById(R.id.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        scaleImageView?.setScrollEnableWhenNotScale(false)
        setupSuperTextView()
        bindImageStatusListener()
    }

    private fun bindImageStatusListener() {
        // Registers this activity for onMatrixChanged and onMotionEvent callbacks.
        scaleImageView?.setImageStatusListener(this)
    }

    private fun setupSuperTextView() {
        superTextLayout?.superTextView?.apply {
            setDebugMode(false)
            setEnableHighlight(true)
            setSearchWithZoomWindow(true)
            setSuperTextConfig(buildSuperTextConfig())
            setLongPressTextVibratorEnable(true)
            addSuperTextEventListener(SuperTextActivityEventListener())
            setSuperTextTouchEventCallback(
                object : SuperTextTouchEventCallback {
                    // Only two cases act: hidden bars with a VISIBLE toolbar fade it out, and
                    // shown bars with an INVISIBLE toolbar fade it in. A GONE toolbar, or a
                    // mismatched state, leaves everything unchanged.
                    override fun onSingleTap() {
                        if (isSystemUiHidden) {
                            toolbar?.let { tb ->
                                if (tb.visibility == View.VISIBLE) {
                                    if (!CommonUtils.isInSplitScreenOrPocket()) {
                                        hideSystemUI()
                                    }
                                    animateToolbarOut()
                                }
                            }
                        } else {
                            toolbar?.let { tb ->
                                if (tb.visibility == View.INVISIBLE) {
                                    if (!isScaled() && !CommonUtils.isInSplitScreenOrPocket()) {
                                        showSystemUI()
                                    }
                                    animateToolbarIn()
                                }
                            }
                        }
                    }

                    override fun onDoubleTap(): Boolean = false

                    override fun onSelectionChanged() {
                        // A null or empty selection marks the bars hidden, and a non-empty one
                        // marks them shown.
                        isSystemUiHidden = getSelectedText().isNullOrEmpty()
                    }

                    override fun onSelectStart() {
                    }

                    override fun onSelectEnd() {
                        isSystemUiHidden = getSelectedText().isNullOrEmpty()
                    }

                    override fun onMenuShown() {
                    }

                    override fun onMenuHidden() {
                    }

                    override fun onScroll() {
                    }

                    // Ignores an empty selection. Otherwise it marks the bars shown, enables
                    // selection and fades in an INVISIBLE toolbar, restoring system bars only at
                    // 1x zoom outside split screen.
                    override fun onTextSelected() {
                        if (getSelectedText().isNullOrEmpty()) {
                            return
                        }
                        isSystemUiHidden = false
                        setTextSelectionEnabled(true)
                        toolbar?.let { tb ->
                            if (tb.visibility == View.INVISIBLE) {
                                if (!isScaled() && !CommonUtils.isInSplitScreenOrPocket()) {
                                    showSystemUI()
                                }
                                animateToolbarIn()
                            }
                        }
                    }
                },
            )
        }
    }

    /**
     * Phone, email and web links are added in every case. Address links, with their link menu, are
     * added only when address extraction is supported, and the five further link types only when
     * isOsVersionAtLeast30 holds. Text selection is switched off last.
     */
    private fun buildSuperTextConfig(): SuperTextConfig {
        val builder =
            SuperTextConfig
                .Builder()
                .addLinkType(LinkType.Phone)
                .addLinkType(LinkType.Email)
                .addLinkType(LinkType.Web)
        if (CommonUtils.isAddressExtractSupported()) {
            builder.addLinkType(LinkType.Address)
                .setLinkMenuEnabledOption(true)
        }
        if (CommonUtils.isOsVersionAtLeast30()) {
            builder
                .addLinkType(LinkType.Token)
                .addLinkType(LinkType.Book)
                .addLinkType(LinkType.Schedule)
                .addLinkType(LinkType.Express)
                .addLinkType(LinkType.Traffic)
        }
        builder.setTextSelectableOption(false)
        return builder.build()
    }

    /**
     * A null or recycled capture is returned as is. Otherwise the width is trimmed by the right
     * navigation-bar inset: landscape 2400x1080 with a 132 px right inset becomes 2268x1080. In
     * split screen with a split rect of (0,1200,1080,2400) on a 1080x2400 bitmap with no inset,
     * the result is the 1080x1200 lower half.
     */
    private fun captureScreenshot(): Bitmap? {
        // 获取截图
        var bitmap = ScreenShotCache.capture()
        // 获取导航栏 Insets 实际宽度
        val rootView: View = containerLayout!!.rootView
        // With no root insets the padding is 0, and only the right inset is used, so a bottom
        // navigation bar leaves the width unchanged.
        val navigationBarsInsets: Insets? = ViewCompat.getRootWindowInsets(rootView)
            ?.getInsets(WindowInsetsCompat.Type.navigationBars())
        val padding = navigationBarsInsets?.right ?: 0
        // 处理分屏情况
        if (CommonUtils.isInSplitScreenOrPocket()) {
            if (bitmap == null || bitmap.isRecycled) {
                return bitmap
            }
            val splitRect = SplitAreaUtil.getSplitRect()
            // With no split rect, only the inset is trimmed from the full capture.
            if (splitRect == null) {
                val bitmapWidth = bitmap.width
                val bitmapHeight = bitmap.height
                Logger.info("SuperTextActivity", "paddingRight:$padding")
                return Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmapWidth - padding,
                    bitmapHeight,
                    null,
                    false,
                )
            }
            // Clamps the origin to 0 and the size to what remains of the bitmap, so a rect
            // reaching past the edges stays within bounds.
            val x = max(splitRect.left, 0)
            val y = max(splitRect.top, 0)
            val width = min(splitRect.width(), bitmap.width - x)
            val height = min(splitRect.height(), bitmap.height - y)
            // 创建分屏模式下的裁剪位图
            bitmap = Bitmap.createBitmap(bitmap, x, y, width - padding, height, null, false)
        } else {
            // 非分屏模式按照导航栏padding裁剪
            if (bitmap == null || bitmap.isRecycled) {
                return bitmap
            }
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth - padding, bitmapHeight, null, false)
        }
        return bitmap
    }

    /**
     * Called from the IO coroutine in loadOcrResult, so its UI work is posted to the main thread.
     * Clearing OcrUtil's wrap and bitmap keeps a later load from reusing them.
     */
    private fun handleLoadingOcrError() {
        SuperTextLog.debug("SuperTextActivity", " handleLoadingOcrError: enter")
        lifecycleScope.launch(Dispatchers.Main) {
            scaleImageView?.setNotResponseTouch(false)
            if (scannerLineView?.visibility == View.VISIBLE) {
                scannerLineView?.setScanning(false)
                scannerLineView?.visibility = View.GONE
            }
            showToast(R.string.str_ocr_load_error)
            OcrUtil.setOcrResultWrap(null)
            OcrUtil.setBitmap(null)
        }
    }

    /**
     * ORs the hide flags onto the current ones, whereas showSystemUI replaces the whole value.
     * actionBar is the platform action bar, not the support one set in setupToolbar.
     */
    private fun hideSystemUI() {
        Logger.info("SuperTextActivity", "hideSystemUI")
        window.decorView.systemUiVisibility =
            (
                window.decorView.systemUiVisibility
                    or View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
        actionBar?.hide()
        isSystemUiHidden = true
    }

    /**
     * A null image view also counts as scaled, because null is not equal to 1f.
     */
    private fun isScaled(): Boolean {
        return scaleImageView?.currentScale != 1f
    }

    private fun showSystemUI() {
        Logger.info("SuperTextActivity", "showSystemUI")
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        actionBar?.show()
        isSystemUiHidden = false
    }

    /**
     * Fades the toolbar's alpha from 0 to 1 over 250 ms and hands the toolbar to
     * ToolbarAlphaInListener; with no toolbar it does nothing.
     */
    private fun animateToolbarIn() {
        val tb = toolbar ?: return

        ObjectAnimator
            .ofFloat(tb, "alpha", 0f, 1f)
            .apply {
                duration = 250
                addListener(ToolbarAlphaInListener(tb))
            }.start()
    }

    /**
     * Mirror of animateToolbarIn, fading the alpha from 1 to 0 over 250 ms with
     * ToolbarAlphaListener.
     */
    private fun animateToolbarOut() {
        val tb = toolbar ?: return

        ObjectAnimator
            .ofFloat(tb, "alpha", 1f, 0f)
            .apply {
                duration = 250
                addListener(ToolbarAlphaListener(tb))
            }.start()
    }

    /**
     * The top padding equals the status bar height, so the title sits below it. The back icon
     * depends on isInPocketStudio2, and the toolbar becomes the support action bar.
     */
    private fun setupToolbar() {
        toolbar?.apply {
            title = ResourceUtil.getString2(R.string.screen_content)
            setNavigationIcon(
                if (DeviceUtil.isInPocketStudio2()) {
                    ResourceUtil.getDrawable2(R.drawable.ic_folme_back)
                } else {
                    ResourceUtil.getDrawable2(R.drawable.ic_back)
                },
            )
            setSupportActionBar(this)
            setPadding(
                0,
                ScreenUtil.getStatusBarHeight(),
                0,
                0,
            )
            setBackgroundColor(ResourceUtil.getColor2(R.color.translucent))
        }
    }

    // 释放截图
    private fun releaseBitmap() {
        // Recycles only if the bitmap is still referenced, then clear drops the reference.
        cachedBitmap?.get()?.recycle()
        cachedBitmap?.clear()
    }

    /**
     * Half the gap between the screen length along the orientation and length: with a portrait
     * height of 2400 and length 1800 it gives (2400 - 1800) / 2 = 300. It is 0 in split screen or
     * pocket mode and negative when length exceeds the screen.
     */
    private fun calculateOffset(length: Int): Float {
        if (CommonUtils.isInSplitScreenOrPocket()) {
            return 0f
        }
        // 获取当前屏幕方向
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        // 竖屏取屏幕高度，横屏取屏幕宽度
        val screenLength =
            if (isPortrait) {
                ScreenUtil.getScreenHeight(SylaBexApplication.getContext())
            } else {
                ScreenUtil.getScreenWidth(SylaBexApplication.getContext())
            }
        return (screenLength - length) / 2f
    }

    private fun loadOcrResult(bitmap: Bitmap?) {
        // elapsedRealtime is passed on to the OCR step as its start time.
        val startTime = SystemClock.elapsedRealtime()
        val wrap: OcrResultWrap? = OcrUtil.getOcrResultWrap()
        // A cached OCR result is reused only when a cached wrap with line positions exists (the
        // overlay's holds only its text) and the cropped new bitmap is judged similar to the
        // cropped cached one. Otherwise OCR runs again.
        if (wrap != null && wrap.ocrResult?.items?.all { it?.rect != null } == true &&
            ImageComparator.similarity(OcrUtil.cropBitmap(bitmap), OcrUtil.cropBitmap(OcrUtil.getBitmap()))
        ) {
            Logger.info("SuperTextActivity", "loadingOcrResult again")
            // The reuse path shows the result from a post on the layout, so it runs on the main
            // thread.
            superTextLayout?.post {
                postShowOcrResult(wrap, bitmap!!)
            }
        } else {
            // A null or recycled bitmap returns here without touching ocrPending or the touch
            // state.
            if (bitmap == null || bitmap.isRecycled) {
                return
            }
            Logger.info("SuperTextActivity", "loadingOcrResult OCR ")
            lifecycleScope.launch(Dispatchers.IO) {
                // A null result means either the 5000 ms timeout passed or the OCR step itself
                // returned null; both cases take the error path.
                val result = withTimeoutOrNull(5000) {
                    runOcrWithTimeout(bitmap, startTime)
                }
                if (result == null) {
                    // 处理超时情况
                    handleLoadingOcrError()
                    SuperTextLog.debug("SuperTextActivity", "loadingOcrResult: result is null")
                }
            }
        }
    }

    /**
     * Forwards unchanged to showOcrResult.
     */
    private fun postShowOcrResult(
        wrapNew: OcrResultWrap,
        bitmap: Bitmap,
    ) {
        showOcrResult(wrapNew, bitmap)
    }

    /**
     * ratio is fitScale divided by the matrix value at index 0, the X scale: with a fit scale of
     * 0.5 and a current scale of 0.25, ratio is 2. A null fitScale or a zero value gives 1. A null
     * or empty result leaves ocrPending true, exceptions are swallowed, and touch is re-enabled on
     * every path.
     */
    private fun showOcrResult(
        wrapNew: OcrResultWrap,
        bitmap: Bitmap,
    ) {
        val ocrResult: OCRResult? = wrapNew.ocrResult
        if (ocrResult != null) {
            try {
                if (ocrResult.items.isNotEmpty()) {
                    val imageView = scaleImageView
                    if (imageView != null) {
                        val fitScale = getFitScale(imageView, bitmap)
                        val imageMatrix = imageView.imageMatrix
                        val matrixValue = imageMatrix.getMatrixValue(0)
                        val ratio = if (fitScale != null && matrixValue != 0f) {
                            fitScale / matrixValue
                        } else {
                            1f
                        }
                        scale = ratio
                        superTextLayout?.loadOcrResult(
                            ocrResult,
                            imageView.imageMatrix.fitMatrix(
                                imageView,
                                bitmap,
                            ),
                            ratio,
                        )
                        animateToolbarIn()
                        showSystemUI()
                        ocrPending = false
                        scannerLineView?.let {
                            if (it.visibility == View.VISIBLE) {
                                it.setScanning(false)
                                it.visibility = View.GONE
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // 加载失败时忽略，继续恢复触摸响应
            }
        }
        scaleImageView?.setNotResponseTouch(false)
    }

    /**
     * When scale is not 1, the X scale is multiplied by scale and copied to the Y scale, with
     * translation unchanged: an X scale of 0.5 with scale 2 sets both to 1.0. The scratch matrix
     * is reused, so the same object reaches setMatrix each time.
     */
    override fun onMatrixChanged(matrix: Matrix) {
        superTextLayout?.superTextView?.let { textView ->
            var inputMatrix = matrix
            if (scale != 1f) {
                val newMatrix = this.matrix
                newMatrix.set(matrix)
                // 获取矩阵值（9个元素）
                newMatrix.getValues(matrixValues)
                // 按缩放比例调整 X/Y 缩放
                matrixValues[Matrix.MSCALE_X] *= scale
                matrixValues[Matrix.MSCALE_Y] = matrixValues[Matrix.MSCALE_X]
                // 应用新矩阵
                newMatrix.setValues(matrixValues)
                inputMatrix = newMatrix
            }
            textView.setMatrix(
                inputMatrix,
            )
        }
    }

    /**
     * Any motion event the image view reports clears the text selection.
     */
    override fun onMotionEvent(event: MotionEvent?) {
        superTextLayout?.superTextView?.let { textView ->
            textView.clearTextSelection()
        }
    }

    // The screen loading and OCR steps live in InitDataCoroutine.kt and OcrLoadCoroutine.kt; they reach this
    // activity's state through these.
    private suspend fun runCapture(activity: SuperTextActivity) = activity.initDataCoroutine()

    /**
     * Delegates to ocrLoadCoroutine; the 5 s limit comes from the caller in loadOcrResult.
     */
    private suspend fun runOcrWithTimeout(bitmap: Bitmap, startTime: Long) = ocrLoadCoroutine(bitmap, startTime)

    /**
     * Internal accessors expose the private views, and the call methods below forward unchanged to
     * their private counterparts.
     */
    internal fun getSuperTextLayout(): SuperTextLayout? = superTextLayout

    internal fun getScaleImageView(): SuperTextScaleImageView? = scaleImageView

    internal fun getContainerLayout(): FrameLayout? = containerLayout

    internal fun getScannerLineView(): ScannerLineView? = scannerLineView

    internal fun callSetupToolbar() = setupToolbar()

    internal fun callCalculateOffset(length: Int): Float = calculateOffset(length)

    internal fun callLoadOcrResult(bitmap: Bitmap?) = loadOcrResult(bitmap)

    internal fun callShowOcrResult(wrapNew: OcrResultWrap, bitmap: Bitmap) = showOcrResult(wrapNew, bitmap)

    internal fun callHandleLoadingOcrError() = handleLoadingOcrError()
}
