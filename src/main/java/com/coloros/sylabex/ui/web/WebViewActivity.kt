package com.coloros.sylabex.ui.web

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import org.greenrobot.eventbus.Subscribe
import com.airbnb.lottie.LottieAnimationView
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.base.BaseViewModel
import com.coloros.sylabex.base.StepActivity
import com.coloros.sylabex.base.StepStatusProvider
import com.coloros.sylabex.repository.net.KeysetProvider
import com.coloros.sylabex.ui.questionnaire.QuestionnaireJsObject
import com.coloros.sylabex.util.CardClickHandler
import com.coloros.sylabex.util.ColorNetworkUtil
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.coloros.sylabex.util.getBooleanExtraSafe
import com.coloros.sylabex.util.isLandscape
import com.coloros.sylabex.util.showToast
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIPanelMultiWindowUtils
import com.garberex.appcompat.theme.COUIThemeUtils
import com.garberex.appcompat.toolbar.COUIActionMenuItemView
import com.garberex.appcompat.toolbar.COUIToolbar
import app.util2.DelayExecutor
import app.util2.Logger
import app.util2.SchemeLauncher
import app.util2.TriggerEvent
import java.net.URLDecoder
import kotlin.math.min

class WebViewActivity : StepActivity<BaseViewModel>(), Animator.AnimatorListener {

    private val TAG = "WebViewActivity"
    private val panelMinHeight: Int = ResourceUtil.getDimension(R.dimen.dialog_min_height).toInt()
    private val panelMaxHeight: Int = ResourceUtil.getDimension(R.dimen.dialog_max_height).toInt()

    private lateinit var mContent1: TextView
    private lateinit var mContent2: TextView
    private lateinit var mErrorView: View
    internal lateinit var mLoadLayout: ViewGroup
    internal lateinit var mWebView: NestedWebView
    private lateinit var mWebLoadingLayout: ViewGroup
    private lateinit var mContentView: View
    private lateinit var mRootView: LinearLayout

    private var mSslError: Boolean = false
    private var mWeakNet: Boolean = false

    private var mDelayTime = 2000L
    private var mUIMode: Int = -1
    internal var mWebViewAlphaEnd = 1f
    private var mScreenSizeChange: Boolean = false

    private var mNeedAnimation = true
    private var mSplitRectLeftOrTop: Boolean = true

    private var mDisposing: Boolean = false
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Network callbacks arrive on a binder thread, so view work is posted to the main thread.
        // A reload is tried only while the error view is visible.
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Logger.debug(TAG, "network onAvailable---- " + isErrorViewShowing())
            if (isErrorViewShowing()) {
                DelayExecutor.runOnMain {
                    reloadWebView()
                }
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            Logger.debug(TAG, "network onLost---- ")
            if (isErrorViewShowing()) {
                DelayExecutor.runOnMain {
                    disposeNetError()
                }
            }
        }
    }
    private lateinit var mTouchPoint: Point
    private var mTriggerApp: String? = null
    private lateinit var mLottieAnimationView: LottieAnimationView
    private var mDisconnectNetWorkLottie = true
    private var mFirstLoad = true
    private var mWebViewAlphaStart: Float = 0f

    override fun getClazz(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleStatusBar()
        mFirstLoad = true
        mUIMode = resources.configuration.uiMode
        mTriggerApp = intent.getStringExtra("triggerPkgName")
        if (mInfo.type == 3) {
            UserDataCollectionUtil.reportFaqCardClick(
                mInfo.cardId, CardClickHandler.getTopPackageName(), CardClickHandler.getTopClassName()
            )
        }

        if (mInfo.actionType == "bjg_his_price") {
            mDelayTime = 1000L
        }
        // Registered before the first load so that a drop during loading can switch to the error
        // view. It is unregistered in onDestroy.
        registerNetworkCallback(true)
        initWebView()
        mWebView.loadUrl(mInfo.url)
        // Consuming every long click stops the WebView's text selection and context menu.
        mWebView.setOnLongClickListener {
            true
        }
    }

    private fun registerNetworkCallback(register: Boolean) {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (register) {
            cm.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
        } else {
            cm.unregisterNetworkCallback(networkCallback)
        }
    }

    private fun handleStatusBar() {
        val isHideStatusBar = intent.getBooleanExtraSafe("hide_status_bar", false)
        Logger.debug(TAG, "handleStatusBar isHideStatusBar: $isHideStatusBar")
        if (isHideStatusBar) {
            mBottomSheetDialog?.window?.let { window ->
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mScreenSizeChange = false
        compatHeight(actualDialogHeight())
    }

    /**
     * Portrait: the screen height minus sheet_dialog_width, then minus the material inset.
     * Landscape: the full screen height minus sheet_dialog_width. Either way it is capped at the
     * window height minus twice the close/drag icon height. For example, in portrait with screen
     * 2400, width dimen 100, inset 40, window 2300 and icon 60, the result is min(2400-100-40,
     * 2300-120) = 2180.
     */
    private fun actualDialogHeight(): Int {
        var dialogOffset = ResourceUtil.getDimension(R.dimen.sheet_dialog_width)
        val topPadding: Float
        if (isLandscape()) {
            topPadding = ScreenUtil.getScreenHeight(this)
        } else {
            topPadding = ScreenUtil.getScreenHeight(this) - dialogOffset
            dialogOffset = ResourceUtil.getDimension(R.dimen.sheet_dialog_material_inset)
        }
        val maxHeight: Float = ScreenUtil.getWindowHeight(this) - ResourceUtil.getDimension(R.dimen.close_and_drag_icon_height) * 2
        return min(topPadding - dialogOffset, maxHeight).toInt()
    }

    override fun getInnerLayoutView(): View? {
        mContentView = LayoutInflater.from(this).inflate(R.layout.layout_webview_panel, null, false)
        mWebLoadingLayout = mContentView.findViewById(R.id.web_loading_layout) as ViewGroup
        mRootView = mContentView.findViewById(R.id.root) as LinearLayout
        mWebView = mContentView.findViewById(R.id.webview) as NestedWebView
        mLoadLayout = mContentView.findViewById(R.id.load_layout) as ViewGroup
        mErrorView = mContentView.findViewById(R.id.error_view)
        mLottieAnimationView = mContentView.findViewById(R.id.lottie_animation_view) as LottieAnimationView
        if (COUIDarkModeUtil.isNightMode(applicationContext)) {
            mLottieAnimationView.setAnimation(R.raw.disconnect_network_night)
        } else {
            mLottieAnimationView.setAnimation(R.raw.disconnect_network_light)
        }
        mLottieAnimationView.addAnimatorListener(this)
        mContent1 = mContentView.findViewById(R.id.content1) as TextView
        mContent2 = mContentView.findViewById(R.id.content2) as TextView
        val toolbar = mContentView.findViewById<COUIToolbar>(R.id.toolbar)

        toolbar.titleMarginStart = 0
        toolbar.title = mInfo.title
        toolbar.setTitleTextAppearance(this, R.style.ToobarTitleTextStyle)

        if (isFollowSuitPanel()) {
            toolbar.isTitleCenterStyle = false
            toolbar.menu.findItem(R.id.share).setIcon(null)
            toolbar.setNavigationIcon(R.drawable.coui_action_bar_icon_back)
            toolbar.setNavigationOnClickListener {
                mBottomSheetDialog?.dismiss()
            }
            toolbar.menu.findItem(R.id.share).isVisible = false
        } else {
            toolbar.post {
                val menuItemPaddingLeft = resources.getDimensionPixelSize(R.dimen.paddingL)
                val shareView = toolbar.findViewById<COUIActionMenuItemView?>(R.id.share)
                shareView?.setPaddingRelative(menuItemPaddingLeft, 0, 0, 0)
            }

            toolbar.menu.findItem(R.id.share).isVisible = true
            toolbar.isTitleCenterStyle = true
            toolbar.menu.findItem(R.id.share).setOnMenuItemClickListener {
                mBottomSheetDialog?.dismiss()
                true
            }
        }
        toolbar.menu.findItem(R.id.session).setIcon(null)
        toolbar.menu.findItem(R.id.session).isEnabled = false
        // Retry reloads only on a connection that is not marked weak. Otherwise it opens the
        // system wireless settings.
        mContent2.setOnClickListener {
            if (ColorNetworkUtil.isNetworkConnected() && !mWeakNet) {
                Logger.debug(TAG, "click--refreshData")
                reloadWebView()
            } else {
                startActivity(Intent("android.settings.WIRELESS_SETTINGS"))
            }
        }
        return mContentView
    }

    /**
     * Re-entry guard: network loss, page errors and SSL errors can all arrive while an error
     * display is already running. mDisposing is cleared either at the end of the synchronous
     * branch or by the Lottie onAnimationEnd or onAnimationCancel, so a second call in between is
     * dropped.
     */
    private fun disposeNetError() {
        Logger.debug(TAG, "disposeNetError-----  $mDisposing")
        if (mDisposing) {
            return
        }
        mDisposing = true
        mLoadLayout.visibility = View.GONE
        mWebView.visibility = View.INVISIBLE
        mErrorView.visibility = View.VISIBLE
        // Only the first error of this activity plays the Lottie animation; its onAnimationStart
        // then fills in the texts. Later errors set the texts directly and skip the animation,
        // because mNeedAnimation is never set back to true.
        if (mNeedAnimation) {
            mNeedAnimation = false
            DelayExecutor.runDelayed(ANIMATION_DELAY) {
                showNetErrorViewWithAnimation()
            }

        } else {
            setNetErrorContentText()
            // The SSL case hands the page to an external browser only after the error text is
            // shown. In the animated path the same step runs in onAnimationEnd instead, so exactly
            // one of the two branches consumes mSslError.
            if (mSslError) {
                mSslError = false
                gotoBrowser(Uri.parse(mInfo.url))
            }
            mDisposing = false
        }
    }

    internal fun reloadWebView() {
        Logger.debug(TAG, "refreshData")
        mFirstLoad = true
        mLoadLayout.visibility = View.VISIBLE
        mWebView.loadUrl(mInfo.url)
        mErrorView.visibility = View.GONE
    }

    private fun setNetErrorContentText() {
        var content1: String
        var content2: String
        if (ColorNetworkUtil.isNetworkConnected() && !mWeakNet) {
            content1 = resources.getString(R.string.update_info_fail_tip1)
            content2 = resources.getString(R.string.update_info_fail_tip2)
        } else {
            if (CommonUtils.isAirplaneModeOn()) {
                content1 = resources.getString(R.string.web_view_error_content1)
                content2 = resources.getString(R.string.web_view_content1_only)
            } else {
                content1 = resources.getString(R.string.web_view_error_content2)
                content2 = resources.getString(R.string.web_view_content1_only)
            }
        }
        mContent1.text = content1
        mContent2.text = content2
    }

    private fun netErrorContentAnim() {
        val animation =
            AnimationUtils.loadAnimation(SylaBexApplication.getContext(), R.anim.web_error_anim)
        mContent1.startAnimation(animation)
        mContent2.startAnimation(animation)
    }

    private fun showNetErrorViewWithAnimation() {
        mLottieAnimationView.playAnimation()
    }

    private fun initWebView() {
        Logger.debug(TAG, "initWebView")
        mWebView.webViewClient = object : WebViewClient() {

            private val SCHEME_HTTP = "http"
            private val SCHEME_HTTPS = "https"

            private fun isHttpScheme(scheme: String?): Boolean {
                return scheme == SCHEME_HTTP || scheme == SCHEME_HTTPS
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                val backgroundColor = COUIThemeUtils.getThemeAttrColor(this@WebViewActivity, R.attr.couiColorBackground)
                // Masks off the alpha byte so the theme color becomes a six-digit CSS hex string;
                // for example 0xFF202020 becomes "#202020".
                val rgbColor = java.lang.String.format("#%06X", 0xFFFFFF and backgroundColor)
                // Paints the page body with the panel's theme background after every page load, so
                // the page blends with the panel in light and dark mode.
                webView?.loadUrl("javascript:function getSub(){document.body.style.background='$rgbColor'};getSub();")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Logger.debug(TAG, "onPageStarted:url = $url")
                super.onPageStarted(view, url, favicon)
                // Each new page load clears the weak-network and SSL flags left by a previous
                // attempt.
                mWeakNet = false
                mSslError = false
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                request?.let { request ->
                    request.url?.let { url ->
                        Logger.debug(TAG, "onReceivedError and url: $url")
                        // Precedence is a || (b && c): an error on the main URL always counts,
                        // while an error on a sub-resource counts only when offline and only the
                        // first time, because mDisconnectNetWorkLottie is cleared here and never
                        // reset.
                        if ((url.toString() == mInfo.url || !ColorNetworkUtil.isNetworkConnected() && mDisconnectNetWorkLottie)) {
                            mDisconnectNetWorkLottie = false
                            Logger.debug(TAG, "onReceivedError = ${error.errorCode}")
                            // A timeout marks the network as weak, so the error text and the retry
                            // button treat it like having no connection even when connectivity
                            // reports connected.
                            mWeakNet = error.errorCode == WebViewClient.ERROR_TIMEOUT
                            disposeNetError()
                        }
                    }
                }

            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                Logger.debug(TAG, "onReceivedSslError   $error")
                val sslError: SslError? = error
                // Only an SSL failure on the main page URL leads to the error view and the browser
                // hand-off. A failing sub-resource is cancelled silently and the page keeps
                // loading without it.
                if (sslError?.url != mInfo.url) {
                    if (handler != null) {
                        handler.cancel()
                    }
                } else {
                    mSslError = true
                    disposeNetError()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Logger.debug(TAG, "shouldOverriderUrlLoading:hasGesture = ${request?.hasGesture()}")
                Logger.debug(TAG, "shouldOverriderUrlLoading:url = ${request?.url}")
                if (request == null) return super.shouldOverrideUrlLoading(view, request)
                // Navigations without a user gesture, such as script or meta redirects, are
                // swallowed by returning true, and so is every navigation while jumping is
                // forbidden.
                if (!request.hasGesture() || CommonUtils.isJumpForbidden()) return true
                val destUrl = request.url.toString()
                try {
                    val uri = Uri.parse(destUrl)
                    // For http and https the default return lets the WebView load the page itself.
                    // Every other scheme is turned into an ACTION_VIEW intent below.
                    if (isHttpScheme(uri.scheme)) {
                        Logger.debug(TAG, "shouldOverriderUrlLoading:load url")
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // When the target resolves to the package that getContentUri returns, all
                    // steps are finished before the launch continues.
                    if (intent.resolveActivity(SylaBexApplication.getContext().getPackageManager())?.packageName == StepStatusProvider.getContentUri()) {
                        finishAll()
                    }
                    Logger.debug(TAG, "shouldOverriderUrlLoading:triggerApp = $mTriggerApp")
                    val triggerApp = mTriggerApp
                    val isZoomMode = triggerApp?.let {
                        SchemeLauncher.isSupportZoomMode(intent, it)
                    }
                    // isZoomMode is null when no trigger package was passed in, so zoom mode is
                    // never used in that case.
                    if (isZoomMode != null && isZoomMode) {
                        Logger.debug(TAG, "shouldOverriderUrlLoading:open scheme with zoomMode")
                        SchemeLauncher.startZoomMode(intent)
                        return true
                    }
                    Logger.debug(TAG, "shouldOverriderUrlLoading:open scheme with normal")
                    if (intent.resolveActivity(SylaBexApplication.getContext().getPackageManager()) != null) {
                        view?.context?.startActivity(intent)
                    } else {
                        // Fallback when no app handles the scheme: a "webLink" query parameter,
                        // URL-decoded, is opened as its own ACTION_VIEW intent. If that parameter
                        // is missing, the click is dropped. The method still returns true, so the
                        // WebView itself never loads a non-http URL.
                        var webLinkParam: String? = uri.getQueryParameter("webLink")
                        if (webLinkParam != null) {
                            webLinkParam = URLDecoder.decode(webLinkParam, "UTF-8")
                            if (webLinkParam != null) {
                                val webIntent =
                                    Intent(Intent.ACTION_VIEW, Uri.parse(webLinkParam))
                                ResourceUtil.startActivityNewTask(webIntent, false, true, true)
                            }
                        }

                    }
                } catch (e: Exception) {
                    Logger.error(TAG, "shouldOverriderUrlLoading:load error = ${e.message}")
                }
                return true
            }
        }
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                Logger.debug(TAG, "onProgressChanged:newProgress = $newProgress")
                // Reacts only once per load cycle. reloadWebView sets mFirstLoad back to true, so
                // a retry fades the content in again.
                if (mFirstLoad && newProgress == 100) {
                    mFirstLoad = false
                    // While the error view is up, the WebView is left hidden. The delayed fade
                    // below still runs and changes alpha, but not visibility.
                    if (!isErrorViewShowing()) {
                        mWebView.alpha = mWebViewAlphaStart
                        mWebView.visibility = View.VISIBLE
                    }

                    // The loading layout stays up for mDelayTime after progress reaches 100, which
                    // is 2000 ms by default and 1000 ms for "bjg_his_price". Then the page fades
                    // from mWebViewAlphaStart to mWebViewAlphaEnd over 500 ms.
                    DelayExecutor.runDelayed(mDelayTime) {
                        // The callback can fire after the activity has been destroyed. Touching
                        // views of a destroyed WebView is avoided here.
                        if (isDestroyed) {
                            return@runDelayed
                        }
                        mLoadLayout.visibility = View.GONE
                        ValueAnimator.ofFloat(mWebViewAlphaStart, mWebViewAlphaEnd).apply {
                            duration = 500L
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {
                                }

                                // End and cancel both pin alpha to the final value, so an
                                // interrupted fade never leaves the page partly transparent.
                                override fun onAnimationEnd(animation: Animator) {
                                    mWebView.alpha = mWebViewAlphaEnd
                                }

                                override fun onAnimationCancel(animation: Animator) {
                                    mWebView.alpha = mWebViewAlphaEnd
                                }

                                override fun onAnimationRepeat(animation: Animator) {
                                }
                            })
                            addUpdateListener { mWebView.alpha = it.animatedValue as Float }
                            start()
                        }
                    }
                }
            }

        }
        mWebView.apply {
            settings.apply {
                javaScriptEnabled = true
                allowFileAccess = false
                loadsImagesAutomatically = true
                domStorageEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                setSupportMultipleWindows(true)
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                forceDark = if (COUIDarkModeUtil.isNightMode(this@WebViewActivity)) {
                    WebSettings.FORCE_DARK_ON
                } else {
                    WebSettings.FORCE_DARK_OFF
                }
                useWideViewPort = true
                loadWithOverviewMode = true
                layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                textZoom = 100
            }
            // The strategy is skipped for type 3 cards. The value 1 is passed straight to
            // setForceDarkStrategy.
            if (WebViewFeature.isFeatureSupported("FORCE_DARK_STRATEGY") && mInfo.type != 3) {
                WebSettingsCompat.setForceDarkStrategy(mWebView.getSettings(), 1)
            }
            setHorizontalScrollBarEnabled(false)
            setVerticalScrollBarEnabled(false)
            addJavascriptInterface(H5Methode(), "android_feedback")
            setLongClickable(true)

            val actionType = mInfo.actionType
            // Questionnaire pages turn nested scrolling off and, when eventId is an Int, get an
            // extra JS bridge under "nativeApiBridge". With a non-Int eventId, no bridge is added.
            mWebView.setSupportNestedScroll(actionType != "questionnaire")
            if (actionType == "questionnaire") {
                val eventId = mInfo.eventId
                if (eventId is Int)
                    addJavascriptInterface(
                        QuestionnaireJsObject(this@WebViewActivity, eventId),
                        "nativeApiBridge"
                    )
            }
        }
        checkAndSetLayoutParams()
    }

    inner class H5Methode {
        @JavascriptInterface
        fun getHeader(): String {
            // Returns a query-style string "key=value&key=value". With the single entry here, the
            // result is "FB-RESTURL=<rest url>".
            val webHeader = mapOf("FB-RESTURL" to KeysetProvider.getRestUrl())
            var isFirst = true
            val stringBuilder = StringBuilder()
            for (key in webHeader.keys) {
                val value = webHeader[key]
                // The first pair is written without a null check, so a null value here becomes the
                // text "null", while later pairs write an empty value instead.
                if (isFirst) {
                    stringBuilder.append("$key=$value")
                    isFirst = false
                } else {
                    if (value != null) {
                        stringBuilder.append("&$key=$value")
                    } else {
                        stringBuilder.append("&$key=")
                    }
                }
            }
            return stringBuilder.toString()
        }

        @JavascriptInterface
        fun toNoticePage(url: String) {
            Logger.debug(TAG, "toNoticePage ResposnUrl:$url")
            runOnUiThread {
                val uri = Uri.parse(url)
                val scheme = uri.scheme
                if (scheme == "http" || scheme == "https") {
                    mWebView.loadUrl(url)
                } else {
                    val browserIntent = Intent(Intent.ACTION_VIEW).setData(uri)
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                    browserIntent.component = null
                    browserIntent.selector = null
                    if (browserIntent.resolveActivity(mWebView.context.packageManager) != null) {
                        mWebView.context.startActivity(browserIntent)
                    } else {
                        Logger.debug(TAG, "toNoticePage no browsable activity for:$url")
                    }
                }
            }
        }
    }

    private fun checkAndSetLayoutParams() {
        mWebView.layoutParams.height = if (mInfo.type == 3) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        mWebView.requestLayout()
    }

    private fun compatHeight(height: Int) {
        var compatHeight: Int = height
        val maxDialogHeight = COUIPanelMultiWindowUtils.getPanelMaxHeight(this, null)

        // The follow-suit panel clamps the height into [panelMinHeight, panelMaxHeight] and also
        // applies it to the dialog. Otherwise the dialog shows at max height and the platform
        // panel max height is used, ignoring the height argument.
        compatHeight = if (isFollowSuitPanel()) {
            if (compatHeight > panelMaxHeight) {
                panelMaxHeight
            } else if (compatHeight < panelMinHeight) {
                panelMinHeight
            } else {
                compatHeight
            }.also {
                mBottomSheetDialog?.let { bottomDialog ->
                    bottomDialog.height = it
                }
            }
        } else {
            mBottomSheetDialog?.setIsShowInMaxHeight(true)
            maxDialogHeight
        }

        (mRootView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // When the navigation bar is hidden on a non-large screen, the status height is taken
            // off so the content is not taller than the visible area.
            val layoutHeight = if (CommonUtils.isNavigationBarHidden() && !ScreenUtil.isLargeScreen()) {
                (compatHeight - resources.getDimension(R.dimen.status_height_in_landscape)).toInt()
            } else {
                compatHeight
            }
            height = layoutHeight
            mRootView.layoutParams = this
        }
        // The root height change is followed by setting the WebView's height mode again: wrap for
        // type 3 cards and match-parent for all others.
        checkAndSetLayoutParams()
    }

    @Subscribe
    fun close(@Suppress("UNUSED_PARAMETER") newTrigger: TriggerEvent) {
        Logger.debug(TAG, "closeActivity")
        finish()
    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mWebView.onPause()
    }

    /**
     * The WebView is stopped, cleared and destroyed, and the network callback is unregistered. The
     * callback posts to views, so it must not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mWebView.apply {
            stopLoading()
            clearHistory()
            clearView()
            removeAllViews()
            this.destroy()
        }
        mLottieAnimationView.removeAllAnimatorListeners()
        registerNetworkCallback(false)
    }

    private fun gotoBrowser(uri: Uri) {
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun isErrorViewShowing(): Boolean {
        return mErrorView.visibility == View.VISIBLE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A change of night mode finishes the whole task instead of recreating the view. The
        // WebView's force-dark setting and the Lottie assets are picked only once, at creation
        // time.
        if (mUIMode != newConfig.uiMode) {
            finishAndRemoveTask()
        }
        if (CommonUtils.isSuitFollowEnabled(isInMultiWindowMode)) {
            mBottomSheetDialog?.dismiss()
            showToast(R.string.multi_window_close_web_view)
        }
        mScreenSizeChange = true
        // Height is measured again after a short delay so that the screen and window sizes reflect
        // the new configuration.
        window.decorView.postDelayed({ compatHeight(actualDialogHeight()) }, 100L)
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        mDisposing = false
        if (mSslError) {
            mSslError = false
            gotoBrowser(Uri.parse(mInfo.url))
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        mDisposing = false
    }

    /**
     * onAnimationStart fires only for the first, animated error display, so the text is set here,
     * and the text fades in together with the Lottie animation.
     */
    override fun onAnimationStart(animation: Animator) {
        netErrorContentAnim()
        setNetErrorContentText()
    }

    override fun onBackEventIntercept(): Boolean {
        // When the WebView has no history, false lets the default back handling close the panel.
        // Otherwise back first clears a visible error view and then goes back inside the page
        // history.
        if (mWebView.canGoBack()) {
            if (isErrorViewShowing()) {
                mErrorView.visibility = View.GONE
                mWebView.visibility = View.VISIBLE
            }
            mWebView.goBack()
            return true
        }
        return false
    }

    companion object {
        private const val ANIMATION_DELAY = 150L
    }
}
