/*
 * Drives a floating music-recognition panel. Building the manager creates the panel view, the
 * audio capture helper and the recognition model, and registers a key receiver, a screen on/off
 * receiver, an event-bus subscription and an app-switch observer. Captured audio flows from the
 * capture helper through feedAudio into the model, whose match or failure callbacks update the
 * view. Most outside signals (key broadcasts, screen changes, trigger events, the watched app
 * exiting, a missing capture permission) end in a posted closePanel call. The panel's closed
 * callback undoes these registrations and invokes onPanelClose, so one manager serves one panel
 * lifetime.
 */
package melsatec

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.projection.MediaProjection
import app.sylabex.SearchRepository
import app.music.MibeRiaHelper
import app.music.VoiceCapture
import app.util2.ConfigChangedEvent
import app.util2.DelayExecutor
import app.util2.Logger
import app.util2.NoPermissionEvent
import app.util2.TriggerEvent
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.ui.custom.MibeRiaPanelView
import com.coloros.sylabex.ui.miberia.MibeRiaPermissionActivity
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.KeyBroadCastReceiver
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.heytap.addon.app.OplusAppEnterInfo
import com.heytap.addon.app.OplusAppExitInfo
import com.heytap.addon.app.OplusAppSwitchConfig
import com.heytap.addon.app.OplusAppSwitchManager
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe

class MibeRiaPanelManager(
    private val isLeft: Boolean,
    projection: MediaProjection?,
    val onPanelClose: () -> Unit,
) {

    /**
     * Last music type given to updateMusicType; it is sent with the permission request intent.
     */
    private var type = 0
    private var voiceHelper: VoiceCapture? = null // 录音工具类
    private var recognizeModel: MibeRiaHelper? = null //识别音乐模型
    /**
     * True from the start-recognizing callback until stopRecord; feedAudio passes its negation to
     * the model with each audio chunk.
     */
    private var recognizing: Boolean = false //正在录音识别
    /**
     * Its callback closes the panel through showPanelDelayed.
     */
    private val receiver = KeyBroadCastReceiver { showPanelDelayed() }

    private val screenReceiver = ScreenReceiver()

    private var panelView: MibeRiaPanelView? = null

    private val appSwitchObserver = SwitchObserver(this)

    /**
     * Posts a closePanel call through DelayExecutor rather than showing anything; once the closed
     * callback has nulled panelView, the posted call does nothing.
     */
    private fun showPanelDelayed() {
        DelayExecutor.runDelayed {
            panelView?.closePanel()
        }
    }

    init {
        receiver.register(SylaBexApplication.context)
        initRecognizeModel(projection)
        Logger.logDebug("MibeRiaPanelManager","initManager")
        if (panelView == null) {
            panelView = MibeRiaPanelView(isLeft = isLeft).apply {
                // Capture stops and the model resets as soon as closing begins, ahead of the
                // closed callback.
                setOnPanelClosing {
                    stopRecord()
                    recognizeModel?.reset()
                }
                // Tears down everything init set up, in this order: event bus, capture policy,
                // owner callback, app-switch observer, the view reference, the key receiver (a
                // failure is only logged) and the screen receiver.
                setOnPanelClosed {
                    // 事务检测监听移除
                    CommonUtils.unregisterEventBus(this@MibeRiaPanelManager)
                    voiceHelper?.setCapturePolicy()
                    onPanelClose.invoke()
                    // 注去应用切换
                    unregisterAppSwitch()

                    // With the view gone, later posted closePanel calls and model callbacks become
                    // no-ops.
                    panelView = null

                    try {
                        receiver.unregister()
                    } catch (ex: Exception) {
                        Logger.logError("MibeRiaPanelManager",ex.message)
                    }

                    //屏幕亮灭广播监听移除
                    screenReceiver.unregister()

                }
                setOnTimeout {
                    stopRecord()
                }
                setOnStartRecognized {
                    voiceHelper?.start()
                }
                // Marks recognition active and clears the model's buffer before capture processing
                // resumes, so chunks fed from here on are appended with false as their second
                // argument.
                setOnStartRecognizing {
                    recognizing = true
                    recognizeModel?.clearBuffer()
                    voiceHelper?.processStatus()
                }
                setOnStopRecognizing {
                    stopRecord()
                }
                setOnPanelShown {}
            }
        } else {
            panelView?.setCompactLayout(isLeft)
        }
        screenReceiver.register(SylaBexApplication.context)
        //事务检测监听注册
        CommonUtils.registerEventBus(this@MibeRiaPanelManager)
        //注册应用切换回调
        registerAppSwitch()
    }

    /**
     * 初始化录音组件，初始化识别音乐组件和录音数据提交识别组件
     *
     * @param projection 录屏信息
     */
    private fun initRecognizeModel(projection: MediaProjection?) {
        Logger.logDebug("MibeRiaPanelManager","initRecognizeModel")
        initVoiceHelper(projection)
        if (recognizeModel == null) {
            // The first lambda runs on a failed match: it records the unmatch statistic and shows
            // the failure state. The second hands the match result to the view.
            recognizeModel = MibeRiaHelper(
                {
                    UserDataCollectionUtil.reportMusicFailUnmatch()
                    panelView?.onVoiceGetFailed()
                },
                {
                    panelView?.setShowMusicInfo(it)
                }
            ).apply {
                start(SylaBexApplication.context)
            }
        }
        initVoiceHelper(projection)
    }

    /**
     * 内录组件初始化
     */
    private fun initVoiceHelper(projection: MediaProjection?) {
        // Throwable is caught so the manager still builds when capture cannot be created;
        // voiceHelper then stays null and every later voiceHelper call is skipped.
        try {
            if (voiceHelper == null) {
                // Each audio chunk the helper produces is routed to feedAudio.
                voiceHelper = VoiceCapture.create(projection) {
                    feedAudio(it)
                }
            } else {
                // An existing helper is re-initialized rather than replaced.
                voiceHelper?.initialize()
            }
        } catch (throwable: Throwable) {
            Logger.logError("MibeRiaPanelManager", "resetVoiceGetHelper error: $throwable")
        }
    }

    /**
     * 接收录音数据，并将录音数据提交给识别组件
     */
    private fun feedAudio(bs: ByteArray) {
        recognizeModel?.appendAudio(bs, !recognizing)
    }

    /**
     * 录音和识别停止
     */
    private fun stopRecord() {
        Logger.logDebug("MibeRiaPanelManager","stopRecord")
        // The flag is cleared before capture stops, so any chunk still delivered is appended with
        // the inactive flag.
        recognizing = false
        voiceHelper?.stop()
    }

    private fun hidePanelContent() {
        panelView?.refreshUIMode(false)
    }

    /**
     * 注册应用切换配置
     */
    private fun registerAppSwitch() {
        // Watches a single package, the app name from the repository's intent data; that app
        // exiting closes the panel through onAppExit2.
        val config = OplusAppSwitchConfig()
        config.addAppConfig(OplusAppSwitchConfig.TYPE_PACKAGE, listOf(SearchRepository.getIntentData().mAppName))
        OplusAppSwitchManager.getInstance().registerAppSwitchObserver(
            SylaBexApplication.context,
            appSwitchObserver,
            config)
    }

    /**
     * 取消应用切换配置监听
     */
    private fun unregisterAppSwitch() {
        OplusAppSwitchManager.getInstance().unregisterAppSwitchObserver(
            SylaBexApplication.context,
            appSwitchObserver
        )
    }

    fun onActivityEnter2(info: OplusAppEnterInfo?) {
        Logger.logDebug("MibeRiaPanelManager","onActivityEnter")
    }

    /**
     * EventBus delivers these events only between registerEventBus in init and unregisterEventBus
     * in the closed callback. A configuration change calls refreshUIMode(false) on the view
     * instead of closing it.
     */
    @Subscribe
    fun onConfigurationChanged(appConfigurationChanged: ConfigChangedEvent) {
        hidePanelContent()
    }

    /**
     * 事务触发
     */
    @Subscribe
    fun onTriggerNew(newTrigger: TriggerEvent) {
        // EventBus chooses between the two onTriggerNew overloads by event type; a TriggerEvent
        // just closes the panel.
        showPanelDelayed()
    }

    fun onActivityExit2(info: OplusAppExitInfo?) {
        Logger.logDebug("MibeRiaPanelManager","onActivityExit")
    }

    fun onAppEnter2(info: OplusAppEnterInfo?) {
        Logger.logDebug("MibeRiaPanelManager","onAppEnter")
    }

    fun onAppExit2(info: OplusAppExitInfo?) {
        Logger.logDebug("MibeRiaPanelManager","onAppExit")
        showPanelDelayed()
    }

    /**
     * Stores the type for a later permission intent and shows the panel. Recognition starts only
     * when the music package is installed; otherwise the panel shows with isInstalled false and
     * startRecognizing is never called.
     */
    fun updateMusicType(musicType: Int) {
        type = musicType
        val isInstalled = CommonUtils.isPackageInstalled("com.heytap.music")
        panelView?.showPanel(musicType, isInstalled)
        if (isInstalled) {
            panelView?.startRecognizing()
        }
    }

    /**
     * 屏幕亮灭
     */
    private inner class ScreenReceiver : BroadcastReceiver() {
        /**
         * Kept from register because unregister must use the same context; it is non-null whenever
         * registered is true.
         */
        private var context: Context? = null

        private var registered = false

        fun register(context: Context) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
            intentFilter.addAction(Intent.ACTION_SCREEN_ON)
            this.context = context
            // The flag stops repeated register calls from registering the receiver twice.
            if (!registered) {
                registered = true
                context.registerReceiver(this, intentFilter)
            }
        }

        fun unregister() {
            try {
                if (registered) {
                    context!!.unregisterReceiver(this)
                }
            } catch (e: IllegalArgumentException) {
                Logger.logError("MibeRiaPanelManager",e.message)
            } finally {
                // Reset even when the system rejects the unregister, so a later register can go
                // ahead.
                registered = false
            }
        }

        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action

            // Both the screen turning off and turning on close the panel.
            if (Intent.ACTION_SCREEN_OFF == action || Intent.ACTION_SCREEN_ON == action) {
                Logger.logDebug("MibeRiaPanelManager", "onReceive: screen off or on, so close panel.")
                showPanelDelayed();
            }
        }
    }

    companion object

    /**
     * 应用切换监听
     */
    class SwitchObserver(manager: MibeRiaPanelManager) : OplusAppSwitchManager.OnAppSwitchObserver {

        /**
         * The weak reference lets the app-switch manager hold this observer without keeping the
         * panel manager alive. Callbacks that arrive after the panel manager is collected are
         * dropped, and as a nested class this observer carries no implicit outer reference.
         */
        private val managerRef = WeakReference(manager)

        override fun onActivityEnter(info: OplusAppEnterInfo?) {
            managerRef.get()?.onActivityEnter2(info)
        }

        override fun onActivityExit(info: OplusAppExitInfo?) {
            managerRef.get()?.onActivityExit2(info)
        }

        override fun onAppEnter(info: OplusAppEnterInfo?) {
            managerRef.get()?.onAppEnter2(info)
        }

        override fun onAppExit(info: OplusAppExitInfo?) {
            managerRef.get()?.onAppExit2(info)
        }
    }

    /**
     * 无内录权限时，弹出授权框
     */
    @Subscribe
    fun onTriggerNew(noPermission: NoPermissionEvent) {
        // Closes the panel first, then opens the permission activity with the panel side and the
        // last music type as extras.
        showPanelDelayed()
        val intent = Intent(SylaBexApplication.context, MibeRiaPermissionActivity::class.java).apply {
            putExtra("isLeft", isLeft)
            putExtra("y", type)
        }
        ResourceUtil.startActivity(intent, false, false, true)
    }
}
