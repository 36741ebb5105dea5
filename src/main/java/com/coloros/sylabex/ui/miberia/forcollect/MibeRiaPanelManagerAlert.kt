/*
 * Runs a bottom-sheet overlay panel that recognizes music from audio captured through a
 * MediaProjection. The init block inflates one panel view, wires the toolbar and buttons, assigns
 * the lifecycle hooks, and registers the key receiver, the screen receiver and the event bus
 * subscriber. showDialog wraps that same root view in a new dialog and, when MUSIC_PACKAGE_NAME is
 * installed, starts a session: a one-second Timer counts down from COUNT_DOWN while captured audio
 * flows through onVoiceData into the recognize model. The model's callbacks, onMusicSongChanged
 * and onVoiceGetFailed, end the session, and the shared countdown value decides which state
 * updateRecognizingCounting renders. dismissPanel tears the session down, and the onPanelClosed
 * hook releases the registrations.
 */
package com.coloros.sylabex.ui.miberia.forcollect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.media.projection.MediaProjection
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.datasource.PrivilegeRepository
import com.coloros.sylabex.repository.db.daos.PrivilegeMarketBean
import com.coloros.sylabex.repository.helper.MusicSongData
import app.music.MibeRiaHelper as MusicRecognizeModel
import app.music.VoiceCapture as VoiceGetHelper
import com.coloros.sylabex.ui.custom.MibeRiaPanelView
import com.coloros.sylabex.ui.miberia.MibeRiaPermissionActivity
import miberia.PanelLifecycleListener as PanelCallback
import app.util2.ConfigChangedEvent as AppConfigurationChangedEvent
import app.util2.DelayExecutor as AppThreads
import com.coloros.sylabex.util.FoldScreenSizeChangeEvent
import com.coloros.sylabex.util.KeyBroadCastReceiver
import app.util2.Logger as LogUtil
import app.util2.MediaProjectionEvent as MediaProjectionResult
import app.util2.TriggerEvent as NewTriggerEvent
import app.util2.NightModeChangeEvent
import app.util2.NoPermissionEvent
import com.coloros.sylabex.util.CommonUtils as OsVersionUtil
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.ScreenUtil
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.coloros.sylabex.util.dismissSafely
import com.coloros.sylabex.util.loadImage
import com.coloros.sylabex.util.resetConfiguration
import com.coloros.sylabex.util.showToastById
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.garberex.appcompat.toolbar.COUIActionMenuItemView
import com.garberex.appcompat.toolbar.COUIToolbar
import databinding.RecognizeMusicPanelBinding
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.Subscribe

/**
 * Both arguments are optional. Without a projection, no model or capture helper exists until
 * onMediaProjectionGet supplies one. The callback gets onStart when the show animation ends and
 * onStop from onPanelClosed.
 */
class MibeRiaPanelManagerAlert(
    projection: MediaProjection? = null,
    val callback: PanelCallback? = null
) {
    /**
     * Created only in initRecognizeModel, and only when a projection is present, so every use goes
     * through a safe call.
     */
    private var recognizeModel: MusicRecognizeModel? = null
    /**
     * Created once per instance; later calls to resetVoiceGetHelper re-initialize it instead of
     * replacing it.
     */
    private var voiceGetHelper: VoiceGetHelper? = null

    /**
     * False until the first timer tick of a session, then true. Only onVoiceGetFailed resets it,
     * so it stops the first tick after a failure from restarting capture.
     */
    private var isAutoRefresh = false
    /**
     * True after the retry state (countdown -1) is rendered and false after the result state. It
     * picks the restart report in onRecordClick and the state that refreshUIMode renders again.
     */
    private var isExpanded = false
    /**
     * Set only by updateDialogState when the market package exists, and cleared in the finally of
     * dismissPanel, which makes dismissPanel branch differently on its first and later calls.
     */
    private var isPanelReady = false
    /**
     * Covers the whole countdown session, while isRecording only tracks live capture and sets the
     * flag passed with each audio chunk.
     */
    private var isRecognizing = false
    private var isRecording = false
    private var isPanelHidden = false

    private var mediaProjection: MediaProjection? = projection
    private var musicSong: MusicSongData? = null
    private var dialog: COUIBottomSheetDialog? = null
    private val keyReceiver: KeyBroadCastReceiver = KeyBroadCastReceiver { dismissPanel() }
    private val screenReceiver = ScreenReceiver()
    /**
     * Replaced in startTimer when scheduling on a cancelled instance throws.
     */
    private var timer = Timer()
    /**
     * Ticks left in the session. The values -1 and 0 act as signals for updateRecognizingCounting:
     * -1 means the retry state and 0 means the result state.
     */
    private var countdown = COUNT_DOWN
    /**
     * Sent as EXTRA_Y when the permission activity is opened.
     */
    private var panelY = 0
    private var hintText = ResourceUtil.getString(R.string.music_recognition_background_hint)
    /**
     * Each hook below is reassigned in init before it can run. onTimeout and onStartRecognized
     * have public getters.
     */
    private var onPanelClosed: () -> Unit = MibeRiaPanelManagerAlertOnPanelClosedClosure
    private var onPanelClosing: () -> Unit = MibeRiaPanelManagerAlertOnPanelClosingClosure
    var onTimeout: () -> Unit = MibeRiaPanelManagerAlertOnTimeoutClosure
        private set
    private var onStartRecognizing: () -> Unit = MibeRiaPanelManagerAlertOnStartRecognizingClosure
    private var onStopRecognizing: () -> Unit = MibeRiaPanelManagerAlertOnStopRecognizingClosure
    private var onPanelShown: (MibeRiaPanelView) -> Unit = MibeRiaPanelManagerAlertOnPanelShownClosure
    var onStartRecognized: () -> Unit = MibeRiaPanelManagerAlertOnStartRecognizedClosure
        private set

    private lateinit var binding: RecognizeMusicPanelBinding
    /**
     * Reused as the content of every dialog that showDialog creates, and cleared by onPanelClosed.
     */
    private var rootView: View? = null


    init {
        // Any key broadcast that this receiver handles dismisses the panel.
        keyReceiver.register(SylaBexApplication.getAppContext())

        // Does nothing when the constructor received no projection.
        initRecognizeModel(projection)

        LogUtil.d(TAG, "initManager")

        // The view is inflated with a themed wrapper so that it picks up the panel style and the
        // theme overlays.
        val dialogContext = createThemedContext(
            SylaBexApplication.getAppContext(),
            R.style.MibeRiaPanelTheme
        )
        binding = RecognizeMusicPanelBinding.inflate(
            LayoutInflater.from(dialogContext)
        )
        rootView = binding.root
        val toolbar = binding.toolbar
        toolbar.setIsTitleCenterStyle(true)
        (toolbar.titleView as? TextView)?.let { titleView ->
            dialogContext.resources?.let { resources ->
                titleView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.music_recognizing_hint)
                )
            }
            titleView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }
        // Posted so that it runs after inflateMenu and layout, when the settings item view exists
        // for styleToolbarMenu to find.
        toolbar.post { styleToolbarMenu(toolbar, dialogContext) }
        toolbar.title = ResourceUtil.getString(R.string.music_recognition_dialog_title)
        toolbar.inflateMenu(R.menu.menu)
        // The settings item only closes the dialog, and the dismiss listener then runs
        // dismissPanel.
        toolbar.menu?.findItem(R.id.settings)?.setOnMenuItemClickListener { onMenuItemClick(it) }
        bindClickListeners()

        // Runs on every dismissPanel: it stops capture and resets the model so that no audio
        // carries over into the next panel.
        onPanelClosing = {
            stopRecord()
            recognizeModel?.reset()
        }

        // Undoes the registrations made in init and notifies the callback.
        onPanelClosed = {
            OsVersionUtil.unregisterEventBus(this)
            voiceGetHelper?.setCapturePolicy()
            callback?.onStop()
            rootView = null
            try {
                // Wrapped in try because unregistering can throw, and the remaining cleanup must
                // still run.
                keyReceiver.unregister()
            } catch (e: Exception) {
                LogUtil.e(TAG, e.message)
            }
            screenReceiver.unregister()
        }

        // Only stops capture. The tick that calls this then calls onVoiceGetFailed, which resets
        // the session state.
        onTimeout = {
            stopRecord()
        }

        // Fired every third tick to restart capture during a session.
        onStartRecognized = {
            voiceGetHelper?.start()
        }

        // Clears the model buffer so that audio from an earlier session is not matched again.
        onStartRecognizing = {
            isRecording = true
            recognizeModel?.clearBuffer()
            voiceGetHelper?.processStatus()
        }

        onStopRecognizing = {
            stopRecord()
        }

        onPanelShown = MibeRiaPanelManagerAlertClosure10
        screenReceiver.register(SylaBexApplication.getAppContext())
        OsVersionUtil.registerEventBus(this)
    }

    /**
     * Uses a plain dismiss; the dismiss listener set in showDialog still runs dismissPanel.
     */
    private fun dismissDialog() {
        dialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * Called by showDialog before it replaces the dialog field, and by dismissPanel.
     */
    fun hideDialog() {
        dialog?.run {
            if (isShowing) {
                dismissSafely()
            }
        }
    }

    /**
     * The base context is reset and given the panel theme, while the returned wrapper carries
     * themeRes and the COUI overlays.
     */
    private fun createThemedContext(base: Context, themeRes: Int): Context {
        base.resetConfiguration()
        val context = ContextThemeWrapper(base, themeRes)
        base.setTheme(R.style.recognize_music_panel)
        COUIThemeOverlay.getInstance().applyThemeOverlays(context)
        return context
    }

    /**
     * Does nothing for a null projection. On the first call the helper is created, then the model
     * is created and started, then the helper is initialized. On later calls the model is kept and
     * the helper is initialized twice.
     */
    private fun initRecognizeModel(projection: MediaProjection?) {
        LogUtil.d(TAG, "initRecognizeModel")
        projection?.let {
            resetVoiceGetHelper(it)
            if (recognizeModel == null) {
                recognizeModel = MusicRecognizeModel(
                    {
                        // A no-match from the model is reported and moves the panel into the retry
                        // state.
                        UserDataCollectionUtil.reportMusicFailUnmatch()
                        onVoiceGetFailed()
                    },
                    ::onMusicSongChanged
                )
                recognizeModel?.start(SylaBexApplication.getAppContext())
            }
            resetVoiceGetHelper(it)
        }
    }

    fun bindClickListeners() {
        binding.recordButton.setOnClickListener { onRecordClick(it) }
        binding.stopButton.setOnClickListener { onStopClick(it) }
    }

    // A recognized song opens its deep link and closes the panel; otherwise recognition starts again.
    private fun onRecordClick(view: View) {
        // musicSong is non-null only after onMusicSongChanged; startRecognizing and dismissPanel
        // clear it.
        musicSong?.let {
            try {
                if (it.mMusicCopyrighted) {
                    UserDataCollectionUtil.reportClickOppoMusic()
                } else {
                    UserDataCollectionUtil.reportClickSearchMusic()
                }
                // A song without a deep link opens nothing, but the panel still closes.
                musicSong?.mMusicDeepLink?.let { uri ->
                    ResourceUtil.startActivity(uri, false, false, true)
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, e.message)
            } finally {
                // In finally, so the panel closes even when the report or the launch throws.
                dialog?.run { dismissSafely() }
                dismissPanel()
            }
        } ?: run {
            // isExpanded is true when the panel shows the retry state after a failure, so the
            // matching restart report is chosen.
            if (isExpanded) {
                UserDataCollectionUtil.reportClickFailRestart()
            } else {
                UserDataCollectionUtil.reportClickPauseRestart()
            }

            binding.recordButton.text = ResourceUtil.getString(R.string.music_recognition_stop)

            setRecordingVisible(true)

            binding.idleImage.visibility = View.GONE
            binding.animationView.visibility = View.VISIBLE
            binding.animationView.playAnimation()

            binding.tipText.visibility = View.VISIBLE
            binding.tapHint.visibility = View.GONE

            binding.tipText.text = ResourceUtil.getString(R.string.music_recognition_waiting_tip)
            // The stored constructor projection is reused; when it is null, the model and helper
            // stay as they were.
            initRecognizeModel(mediaProjection)
            startRecognizing()
        }
    }

    /**
     * Ignored outside a session. It returns the buttons and images to the idle state but keeps
     * musicSong.
     */
    private fun onStopClick(view: View) {
        if (isRecognizing) {
            UserDataCollectionUtil.reportClickEndMusic()
            stopRecognizing()
            binding.recordButton.text = ResourceUtil.getString(R.string.music_recognition_again)
            setRecordingVisible(false)

            binding.idleImage.visibility = View.VISIBLE
            binding.animationView.visibility = View.GONE

            binding.tapHint.visibility = View.VISIBLE
            binding.tipText.visibility = View.GONE
        }
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        dismissDialog()
        // Returns true to consume the click.
        return true
    }

    /**
     * skipStart shows the panel without starting a session. A session also does not start while no
     * capture helper exists; onMediaProjectionGet starts it later.
     */
    fun showDialog(skipStart: Boolean = false) {
        LogUtil.d(TAG, "showDialog")
        hideDialog()
        val dialogContext = createThemedContext(
            SylaBexApplication.getAppContext(),
            R.style.MibeRiaPanelThemeOverlay
        )
        dialog = COUIBottomSheetDialog(
            dialogContext,
            R.style.MibeRiaPanelThemeOverlay
        )
        val d = dialog
        d?.setCanceledOnTouchOutside(false)
        // An application-overlay window lets the panel show above other apps, and it needs the
        // overlay permission.
        d?.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        // Fold and tablet devices follow the sensor; other devices are locked to portrait.
        d?.window?.attributes?.screenOrientation = if (ScreenUtil.isFoldOrTablet(SylaBexApplication.getAppContext()))
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        else
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val hasMarket = OsVersionUtil.isPackageInstalled(MUSIC_PACKAGE_NAME)
        dialog?.setContentView(rootView!!)
        // Every dismissal, including those triggered by events, ends in dismissPanel.
        dialog?.setOnDismissListener { onDialogDismissed() }
        // Picks the waiting animation from the night bits of the app configuration.
        binding.animationView.setAnimation(
            if (getUiMode() == Configuration.UI_MODE_NIGHT_YES)
                R.raw.music_recognition_waiting_dark
            else
                R.raw.music_recognition_waiting
        )
        if (hasMarket) {
            binding.animationView.playAnimation()

            if (!(skipStart || voiceGetHelper == null)) {
                startRecognizing()
            }
        }
        // Without a callback, no show-animation listener is set.
        callback?.let { cb ->
            dialog?.setOnShowAnimationEndListener {
                invokeShowEnd(cb)
            }
        }
        setViewState(hasMarket)
        updateDialogState(hasMarket)
        dialog?.show()
    }

    private fun invokeShowEnd(cb: PanelCallback) {
        cb.onStart()
    }

    private fun onDialogDismissed() {
        dismissPanel()
    }

    /**
     * Without the market package, isPanelReady stays false (dismissPanel clears it), so
     * refreshUIMode only requests a layout.
     */
    fun updateDialogState(hasMarket: Boolean) {
        if (hasMarket) {
            UserDataCollectionUtil.reportClickStartMusic()
        }
        isPanelHidden = !hasMarket
        if (hasMarket) {
            requestRootLayout()
            isPanelReady = true
        } else {
            refreshUIMode(true)
        }
    }

    /**
     * musicSong is cleared so that a record click during or after this session cannot open the
     * previous song.
     */
    fun startRecognizing() {
        LogUtil.d(TAG, "startRecognizing")

        isRecognizing = true
        musicSong = null

        onStartRecognizing()
        startTimer()
    }

    /**
     * When the panel is ready, the first call only sends the close report. Because finally clears
     * isPanelReady, a later call with withCallback runs onPanelClosed. dismissCallback runs only
     * when the report throws IllegalArgumentException and withCallback is false.
     */
    fun dismissPanel(
        withCallback: Boolean = true,
        dismissCallback: (() -> Unit)? = null
    ) {
        hideDialog()
        // stopRecognizing sets countdown to 0, so its posted update renders the result or
        // no-result state.
        stopRecognizing()
        onPanelClosing()
        try {
            if (isPanelReady) {
                UserDataCollectionUtil.reportClickCloseMusic()
            } else if (withCallback) {
                onPanelClosed()
            }
        } catch (e: IllegalArgumentException) {
            LogUtil.e(TAG, e.message)
            if (withCallback) {
                onPanelClosed()
            } else {
                dismissCallback?.invoke()
            }
        } finally {
            isPanelReady = false
        }
        try {
            musicSong = null
            timer.cancel()
        } catch (e: Exception) {
            LogUtil.e(TAG, e.message)
        }
    }

    /**
     * Capture callback: the second argument is true once stopRecord has cleared isRecording.
     */
    private fun onVoiceData(bytes: ByteArray) {
        recognizeModel?.appendAudio(bytes, !isRecording)
    }

    /**
     * The parameter shadows the field of the same name. Only one of the record and stop buttons is
     * visible at a time.
     */
    private fun setRecordingVisible(isRecording: Boolean) {
        binding.recordButton.visibility = if (isRecording) View.GONE else View.VISIBLE
        binding.stopButton.visibility = if (isRecording) View.VISIBLE else View.GONE
    }

    /**
     * Without the market package, only the privilege layout and its button are shown, and both
     * recognition buttons are hidden.
     */
    private fun setViewState(hasMarket: Boolean) {
        if (hasMarket) {
            binding.privilegeLayout.visibility = View.GONE
            binding.privilegeTip.visibility = View.VISIBLE
            setRecordingVisible(true)
        } else {
            binding.privilegeLayout.visibility = View.VISIBLE
            binding.privilegeButton.setOnClickListener { onPrivilegeClick(it) }
            binding.privilegeTip.visibility = View.GONE
            binding.recordButton.visibility = View.GONE
            binding.stopButton.visibility = View.GONE
        }
    }

    /**
     * Requests a token for MUSIC_PACKAGE_NAME on behalf of this app's package; the result goes to
     * the callback object built with this manager.
     */
    private fun onPrivilegeClick(view: View) {
        PrivilegeRepository.create().getToken(
            MUSIC_PACKAGE_NAME,
            "com.coloros.sylabex",
            MibeRiaPanelManagerAlertSetViewStateClosure1x1(this)
        )
    }

    /**
     * Builds a view intent for bean.url and pins it to the first market package when that package
     * is installed and enabled. The second package is tried only when the first lookup throws.
     * When the first package exists but is disabled, the intent stays unpinned.
     */
    internal fun jumpToAppMarket(bean: PrivilegeMarketBean) {
        val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse(bean.url))
        val pm: PackageManager = SylaBexApplication.getAppContext().packageManager
        try {
            val marketOppoPkg = "com.oppo.market"
            var marketInfo: PackageInfo? = pm.getPackageInfo(marketOppoPkg, 0)
            val appInfo = marketInfo?.applicationInfo
            if (appInfo != null && appInfo.enabled) {
                marketIntent.setPackage(marketOppoPkg)
            }
        } catch (e: Throwable) {
            LogUtil.e(TAG, "com.oppo.market Jump to app market failed for  message = " + e.localizedMessage)
            try {
                val marketHeytapPkg = "com.heytap.market"
                val marketInfo: PackageInfo? = pm.getPackageInfo(marketHeytapPkg, 0)
                val appInfo = marketInfo?.applicationInfo
                if (appInfo != null && appInfo.enabled) {
                    marketIntent.setPackage(marketHeytapPkg)
                }
            } catch (e2: Throwable) {
                LogUtil.e(TAG, "com.heytap.market Jump to app market failed for  message = " + e2.localizedMessage)
            }
        }
        // Launched in every case; an unpinned intent is resolved by the system.
        ResourceUtil.startActivity(marketIntent, false, false, true)
    }

    /**
     * Setting countdown to 0 forces the result branch of the posted update. isByMusicInfo is true
     * only from onMusicSongChanged, and it lets a song without a cover show the placeholder.
     */
    private fun stopRecognizing(isByMusicInfo: Boolean = false) {
        LogUtil.d(TAG, "stopRecognizing")
        isRecognizing = false
        timer.cancel()
        countdown = 0
        updateRecognizingCounting(isByMusicInfo)
        onStopRecognizing()
    }

    /**
     * With isRecording false, each later audio chunk is appended with the flag set to true.
     */
    private fun stopRecord() {
        LogUtil.d(TAG, "stopRecord")
        isRecording = false
        voiceGetHelper?.stop()
    }

    private fun startTimer() {
        // A cancelled timer refuses new tasks, so a fresh one is created.
        try {
            scheduleCountdown()
        } catch (e: IllegalStateException) {
            LogUtil.e(TAG, e.message)
            timer = Timer()
            scheduleCountdown()
        }
    }

    /**
     * The task runs on the Timer thread: at once, then every DELAY_SECOND. From 16, the ticks give
     * 15, 14 and so on; a restart fires at 15, 12, 9, 6, 3 and 0 once isAutoRefresh is set, and
     * the tick that reaches 0, about 15 seconds in, times out. The other ticks post an update that
     * only logs.
     */
    private fun scheduleCountdown() {
        timer.schedule(object : TimerTask() {
            override fun run() {
                countdown--
                if (countdown % 3 == 0 && isAutoRefresh) {
                    onStartRecognized()
                }
                isAutoRefresh = true
                if (countdown == 0) {
                    UserDataCollectionUtil.reportMusicFailTimeout()
                    onTimeout()
                    onVoiceGetFailed()
                } else {
                    updateRecognizingCounting()
                }
            }
        }, DELAY_IMMEDIATELY, DELAY_SECOND)
    }

    /**
     * Any Throwable is logged. If creation fails, the helper stays null and showDialog will not
     * start a session on its own.
     */
    private fun resetVoiceGetHelper(projection: MediaProjection) {
        try {
            if (voiceGetHelper == null) {
                voiceGetHelper = VoiceGetHelper.create(projection, ::onVoiceData)
            } else {
                voiceGetHelper?.initialize()
            }
        } catch (e: Throwable) {
            LogUtil.e(TAG, "resetVoiceGetHelper error: $e")
        }
    }

    /**
     * Each step is skipped when the settings item view is not found.
     */
    private fun styleToolbarMenu(toolbar: COUIToolbar, context: Context) {
        val menuView = toolbar.findViewById<COUIActionMenuItemView>(R.id.settings)
        if (menuView != null) {
            menuView.setTextSize(TypedValue.COMPLEX_UNIT_PX, toolbar.context.resources.getDimension(R.dimen.text_size_body_1))
        }
        val padding = context.resources.getDimensionPixelSize(R.dimen.coui_action_menu_item_padding)
        if (menuView != null) {
            menuView.setPadding(padding, 0, 0, 0)
        }
    }

    @Subscribe
    fun nightModeChange(nightModeChangeEvent: NightModeChangeEvent) {
        // The dismiss listener then runs dismissPanel.
        dialog?.run { dismissSafely() }
    }

    /**
     * In night mode, when ScreenUtil.isNotUnfolded and isOverUAndNoPad both hold, the dialog is
     * closed with a toast. The idle state is rendered again in every case.
     */
    @Subscribe
    fun onConfigurationChanged(appConfigurationChanged: AppConfigurationChangedEvent) {
        val isNightMode = getUiMode() == Configuration.UI_MODE_NIGHT_YES
        LogUtil.d(TAG, "onConfigurationChanged $isNightMode")
        if (isNightMode) {
            if (ScreenUtil.isNotUnfolded(SylaBexApplication.getAppContext()) &&
                OsVersionUtil.isOverUAndNoPad(false)
            ) {
                dialog?.dismiss()
                showToastById(R.string.music_recognition_screen_not_support)
            }
        }
        refreshUiModeDefault()
    }

    /**
     * An inner class so that onReceive can call dismissPanel on this manager.
     */
    private inner class ScreenReceiver : BroadcastReceiver() {
        private var isRegistered = false
        private lateinit var appContext: Context

        fun register(context: Context) {
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
            }
            // The context is stored before the registration check so that unregister uses the
            // context that was registered.
            appContext = context
            if (!isRegistered) {
                isRegistered = true
                context.registerReceiver(this, filter)
            }
        }

        fun unregister() {
            try {
                if (isRegistered) {
                    appContext.unregisterReceiver(this)
                }
            } catch (e: IllegalArgumentException) {
                LogUtil.e(TAG, e.message)
            } finally {
                // In finally, so the flag is cleared even when unregistering throws.
                isRegistered = false
            }
        }

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_SCREEN_OFF == action || Intent.ACTION_SCREEN_ON == action) {
                LogUtil.d(TAG, "onReceive: screen off or on, so close panel.")
                dismissPanel()
            }
        }
    }

    /**
     * Returns only the night bits of uiMode, for comparison with UI_MODE_NIGHT_YES.
     */
    private fun getUiMode(): Int {
        return (
            SylaBexApplication.getAppContext()
                .resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            )
    }

    private fun refreshUiModeDefault() {
        refreshUIMode(false)
    }

    /**
     * Only a ready, idle panel is rendered again: isExpanded selects the retry state (-1),
     * otherwise the result state (0). During a session only a layout is requested. isHidden is not
     * read.
     */
    fun refreshUIMode(isHidden: Boolean) {
        LogUtil.d(TAG, "refreshUIMode")
        if (isPanelReady) {
            if (!isRecognizing) {
                if (isExpanded) {
                    countdown = -1
                    updateRecognizingCounting()
                } else {
                    countdown = 0
                    updateRecognizingCounting()
                }
            } else {
                LogUtil.d(TAG, "mDragPanel else")
            }
        }
        requestRootLayout()
    }

    private fun requestRootLayout() {
        rootView?.requestLayout()
    }

    /**
     * The branch is chosen by countdown when the posted block runs, not when it is posted, because
     * timer ticks change countdown from another thread.
     */
    private fun updateRecognizingCounting(isByMusicInfo: Boolean = false) {
        AppThreads.postDelayed {
            when {
                countdown == -1 -> {
                    isExpanded = true
                    // Restored so that the next session counts from the full value.
                    countdown = COUNT_DOWN
                    binding.recordButton.visibility = View.VISIBLE
                    binding.recordButton.text = ResourceUtil.getString(R.string.music_recognition_again)
                    setRecordingVisible(false)

                    binding.tipText.visibility = View.GONE
                    binding.idleImage.visibility = View.VISIBLE
                    binding.animationView.visibility = View.GONE

                    binding.tapHint.visibility = View.VISIBLE
                    binding.tapHint.text = ResourceUtil.getString(R.string.music_recognition_restart_hint)
                }
                // A session still in progress (countdown 1 to 15) only logs.
                countdown != 0 -> {
                    LogUtil.d(TAG, "stopRecognizing $$countdown")
                }
                else -> {
                    isExpanded = false

                    musicSong?.let {
                        binding.singersText.visibility = View.VISIBLE
                        val singers = it.mMusicSingers
                        binding.singersText.text = singers
                        binding.nameText.visibility = View.VISIBLE
                        binding.nameText.text = it.mMusicName
                    }

                    binding.tipText.visibility = View.GONE
                    binding.animationView.pauseAnimation()
                    binding.animationView.setFrame(0)

                    val cover = musicSong?.mMusicCover
                    LogUtil.d(TAG, "mMusicCover = $cover")
                    // A cover stored as the text "null" is treated like a missing cover.
                    if (cover == "null" || cover.isNullOrEmpty()) {
                        if (isByMusicInfo) binding.placeholderImage?.visibility = View.VISIBLE
                    } else {
                        binding.idleImage.visibility = View.GONE
                        binding.animationView.visibility = View.VISIBLE
                        val imageView = binding.albumImageTop
                        // the cover arrives wrapped as "Cover(url=...)"
                        val coverUrl = cover.replace("Cover(url=", "").replace(")", "")
                        imageView.loadImage(coverUrl)
                    }

                    binding.albumImageTop.visibility = View.VISIBLE

                    binding.recordButton.visibility = View.VISIBLE
                    setRecordingVisible(false)
                    val recordButton = binding.recordButton
                    // With a song, the label depends on MusicRecognizeModel.isRecognizing();
                    // without one, the no-result label is shown.
                    if (musicSong != null) {
                        if (MusicRecognizeModel.isRecognizing()) {
                            recordButton.text = ResourceUtil.getString(R.string.go_to_play)
                        } else {
                            recordButton.text = ResourceUtil.getString(R.string.go_to_play_2)
                        }
                    } else {
                        recordButton.text = ResourceUtil.getString(R.string.music_recognition_no_result)
                    }
                    countdown = COUNT_DOWN
                }
            }
        }
    }

    @Subscribe
    fun onFoldScreenSizeChanged(foldScreenSizeChangeEvent: FoldScreenSizeChangeEvent) {
        dialog?.dismiss()
    }

    @Subscribe
    fun onMediaProjectionGet(result: MediaProjectionResult) {
        LogUtil.d(TAG, "onMediaProjectionGet")
        val projection = result.mediaProjection
        // A result without a projection is ignored.
        if (projection != null) {
            initRecognizeModel(projection)
            startRecognizing()
        }
    }

    @Subscribe
    fun onTriggerNew(newTrigger: NewTriggerEvent) {
        dismissPanel()
    }

    @Subscribe
    fun onTriggerNew(noPermission: NoPermissionEvent) {
        // The panel closes before the permission activity opens with side flag false and panelY.
        dismissPanel()
        val intent = Intent(SylaBexApplication.getAppContext(), MibeRiaPermissionActivity::class.java)
        intent.putExtra(EXTRA_IS_LEFT, false)
        intent.putExtra(EXTRA_Y, panelY)
        ResourceUtil.startActivity(intent, false, false, true)
    }

    fun onMusicSongChanged(musicSongData: MusicSongData) {
        val curData = musicSong
        LogUtil.d(TAG, "$musicSongData \n $curData \n ${musicSongData != curData}")

        // Compared with equals, so a repeated result neither reports again nor stops the session
        // again.
        if (musicSongData != musicSong) {
            musicSong = musicSongData

            UserDataCollectionUtil.reportMusicSuccess(musicSongData.mMusicCopyrighted)

            stopRecognizing(true)
        }
    }

    /**
     * Guarded by isRecognizing, so only the first failure or timeout in a session renders the
     * retry state. Clearing isAutoRefresh stops the next session's first tick from restarting
     * capture.
     */
    fun onVoiceGetFailed() {
        if (isRecognizing) {
            LogUtil.d(TAG, "onVoiceGetFailed")
            isRecognizing = false
            isAutoRefresh = false
            timer.cancel()
            countdown = -1
            updateRecognizingCounting()
        }
    }

    companion object {
        private const val TAG = "MibeRiaPanelManager"
        /**
         * The session length in ticks of DELAY_SECOND.
         */
        private const val COUNT_DOWN = 16
        private const val MUSIC_PACKAGE_NAME = "com.heytap.music"
        private const val DELAY_IMMEDIATELY = 0L
        private const val DELAY_SECOND = 1000L
        private const val EXTRA_IS_LEFT = "isLeft"
        private const val EXTRA_Y = "y"
    }
}
