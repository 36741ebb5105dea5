/*
 * Runs a floating music-recognition panel and the audio capture that feeds it. Building the
 * manager creates the recognizer model and an audio capture helper from the given MediaProjection,
 * then the panel view, and registers a key receiver, a screen on/off receiver, EventBus and an
 * app-switch observer. Panel callbacks start and stop recording, and captured bytes flow through
 * sendAudioData into the model, whose results go back to the panel. Key presses, screen changes,
 * trigger and permission events and app exit all go through closePanel. Only the panel's
 * onPanelClosed callback releases the receivers and observers and calls onPanelClose, so they stay
 * registered for as long as the panel is open.
 */
package com.coloros.sylabex.ui.miberia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.projection.MediaProjection
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.repository.Repository
import com.coloros.sylabex.repository.helper.MusicRecognizeModel
import com.coloros.sylabex.repository.helper.VoiceGetHelper
import com.coloros.sylabex.ui.custom.MibeRiaPanelView
import app.util2.ConfigChangedEvent as AppConfigurationChangedEvent
import app.util2.DelayExecutor as AppThreads
import com.coloros.sylabex.util.KeyBroadCastReceiver
import app.util2.Logger as LogUtil
import app.util2.TriggerEvent as NewTriggerEvent
import app.util2.NoPermissionEvent
import com.coloros.sylabex.util.CommonUtils as OsVersionUtil
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.heytap.addon.app.OplusAppEnterInfo
import com.heytap.addon.app.OplusAppExitInfo
import com.heytap.addon.app.OplusAppSwitchConfig
import com.heytap.addon.app.OplusAppSwitchManager
import org.greenrobot.eventbus.Subscribe
import java.lang.ref.WeakReference

/**
 * isLeft sets the panel's side and is also forwarded to the permission activity. onPanelClose runs
 * once the panel view reports it has fully closed.
 */
class MibeRiaPanelManager(private val isLeft: Boolean, mediaProjection: MediaProjection?, val onPanelClose: () -> Unit) {
    /**
     * Last Y given to updatePanelY, forwarded as the "y" extra when the permission activity is
     * launched.
     */
    private var panelY = 0

    private var panelView: MibeRiaPanelView? = null
    private var voiceHelper: VoiceGetHelper? = null
    private var recognizeModel: MusicRecognizeModel? = null
    /**
     * True from onStartRecognizing until stopRecord; sendAudioData passes its negation to the
     * model with each chunk.
     */
    private var recognizing = false
    private var keyBroadCastReceiver = KeyBroadCastReceiver { closePanel() }
    private val screenReceiver = ScreenReceiver()
    /**
     * Assigned near the end of init, before registerAppSwitchObserver2 reads it.
     */
    private var appSwitchObserver: AppSwitchObserver

    init {
        keyBroadCastReceiver.register(SylaBexApplication.contextProvider.context)
        // Runs before the panel view is assigned, so the model's onStart and onResult callbacks
        // reach it through panelView?. and do nothing until then.
        initRecognizeModel(mediaProjection)

        LogUtil.info(TAG, "initManager")
        val panelView = panelView
        if (panelView == null) {
            this.panelView = MibeRiaPanelView(isLeft = isLeft).apply {
                // Recording stops and the model resets while the panel is still closing, before
                // teardown in onPanelClosed.
                onPanelClosing = {
                    stopRecord()
                    recognizeModel?.reset()
                }
                // Teardown runs here rather than in closePanel, so every close path, whatever
                // triggered it, releases EventBus, helper, observer and both receivers.
                onPanelClosed = {
                    OsVersionUtil.unregisterEventBus(this@MibeRiaPanelManager)
                    voiceHelper?.prepare()
                    onPanelClose()
                    unregisterAppObserver()
                    this@MibeRiaPanelManager.panelView = null
                    try {
                        // Caught and logged so a failing unregister still lets the screen receiver
                        // be unregistered below.
                        keyBroadCastReceiver.unregister()
                    } catch (e: Exception) {
                        LogUtil.error(TAG, e.message)
                    }
                    screenReceiver.unregister()
                }
                onTimeout = {
                    stopRecord()
                }
                onStartRecognized = {
                    voiceHelper?.startRecognition()
                }
                // Sets the flag before recording starts, so the first audio chunk already carries
                // false.
                onStartRecognizing = {
                    recognizing = true
                    recognizeModel?.startRecognition()
                    voiceHelper?.startRecording()
                }
                onStopRecognizing = {
                    stopRecord()
                }
                onPanelShown = {
                }
            }
        } else {
            panelView.setLeft(isLeft)
        }
        screenReceiver.register(SylaBexApplication.contextProvider.context)
        OsVersionUtil.registerEventBus(this)

        appSwitchObserver = AppSwitchObserver(this)
        registerAppSwitchObserver2()
    }

    private fun closePanel() {
        // panelView?. is used because onPanelClosed may have cleared the field before the delayed
        // task runs.
        AppThreads.postDelayed {
            panelView?.close()
        }
    }

    private fun stopRecord() {
        LogUtil.info(TAG, "stopRecord")
        recognizing = false
        voiceHelper?.stopRecording()
    }

    @Subscribe
    fun onConfigurationChanged(appConfigurationChanged: AppConfigurationChangedEvent) {
        // A configuration change only hides the panel content; the panel stays open.
        dismissPanelContent()
    }

    private fun dismissPanelContent() {
        panelView?.hideContent(false)
    }

    @Subscribe
    fun onTriggerNew(newTrigger: NewTriggerEvent) {
        closePanel()
    }

    @Subscribe
    fun onTriggerNew(noPermission: NoPermissionEvent) {
        closePanel()
        // Closes the panel, then opens the permission activity with the same side and last Y.
        MibeRiaPermissionActivity::class.java.let { PermissionActivity ->
            val intent = Intent(SylaBexApplication.contextProvider.context, PermissionActivity)
            intent.putExtra("isLeft", isLeft)
            intent.putExtra("y", panelY)
            ResourceUtil.startActivity(intent, false, false, true)
        }
    }

    /**
     * Example: y = 300 while MUSIC_PACKAGE is running gives updatePosition(300, true) followed by
     * showMusicCard; when it is not running only updatePosition(300, false) is called.
     */
    fun updatePanelY(y: Int) {
        this.panelY = y
        val isPlaying = OsVersionUtil.isPackageRunning(MUSIC_PACKAGE)
        panelView?.updatePosition(y, isPlaying)
        if (isPlaying) {
            panelView?.showMusicCard()
        }
    }

    private fun sendAudioData(buildAudioData: ByteArray) {
        // While recognizing, the second argument is false; after stopRecord has cleared the flag,
        // any further chunk carries true.
        recognizeModel?.processAudio(buildAudioData, !recognizing)
    }

    private fun registerAppSwitchObserver2() {
        val switchConfig = OplusAppSwitchConfig()
        switchConfig.addAppConfig(OplusAppSwitchConfig.TYPE_PACKAGE, listOf(Repository.appInfo().mAppName))
        val appSwitchManager = OplusAppSwitchManager.getInstance()
        appSwitchManager.registerAppSwitchObserver(SylaBexApplication.contextProvider.context, appSwitchObserver, switchConfig)
    }

    private fun unregisterAppObserver() {
        val appSwitchManager = OplusAppSwitchManager.getInstance()
        appSwitchManager.unregisterAppSwitchObserver(SylaBexApplication.contextProvider.context, appSwitchObserver)
    }

    private fun initRecognizeModel(mediaProjection: MediaProjection?) {
        LogUtil.info(TAG, "initRecognizeModel")
        // On the first pass voiceHelper is null, so this creates it; the call below retries only
        // if that creation threw and left it null.
        resetVoiceGetHelper(mediaProjection)
        if (recognizeModel == null) {
            recognizeModel = MusicRecognizeModel(onStart = {
                UserDataCollectionUtil.recordStart()
                panelView?.reset()
            }, onResult = {
                panelView?.setShowMusicInfo(it)
            }).apply {
                init(SylaBexApplication.contextProvider.context)
            }
        }
        if (voiceHelper == null) {
            resetVoiceGetHelper(mediaProjection)
        }
    }

    private fun resetVoiceGetHelper(mediaProjection: MediaProjection?) {
        // Failures from create or release are logged, not rethrown, and voiceHelper keeps its
        // previous value.
        runCatching {
            voiceHelper.let {
                if (it == null) {
                    // Inside this lambda, it is the captured byte array, not the outer helper.
                    voiceHelper = VoiceGetHelper.create(mediaProjection) { sendAudioData(it) }
                } else {
                    // An existing helper is released but not replaced, and the field still refers
                    // to it.
                    it.release()
                }
            }
        }.onFailure { e -> LogUtil.error(TAG, "resetVoiceGetHelper error: $e") }
    }

    fun onActivityEnter(enterInfo: OplusAppEnterInfo?) {
        LogUtil.info(TAG, "onActivityEnter")
    }

    fun onActivityExit(exitInfo: OplusAppExitInfo?) {
        LogUtil.info(TAG, "onActivityExit")
    }

    fun onAppEnter(enterInfo: OplusAppEnterInfo?) {
        LogUtil.info(TAG, "onAppEnter")
    }

    /**
     * Of the four app-switch callbacks, only app exit closes the panel; the others only log.
     */
    fun onAppExit(exitInfo: OplusAppExitInfo?) {
        LogUtil.info(TAG, "onAppExit")
        closePanel()
    }

    private inner class ScreenReceiver : BroadcastReceiver() {
        private var context: Context? = null
        private var registered = false

        /**
         * The registered flag keeps repeated calls from registering twice, though the stored
         * context is overwritten each time.
         */
        fun register(context: Context) {
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
            }
            this.context = context
            if (!registered) {
                registered = true
                this.context!!.registerReceiver(this, filter)
            }
        }

        fun unregister() {
            try {
                if (registered) {
                    context!!.unregisterReceiver(this)
                }
            } catch (iae: IllegalArgumentException) {
                LogUtil.error(TAG, iae.message)
            } finally {
                // Cleared even when unregisterReceiver throws, so a later register can register
                // again.
                registered = false
            }
        }

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Screen off and screen on both close the panel.
            if (action == Intent.ACTION_SCREEN_OFF || action == Intent.ACTION_SCREEN_ON) {
                LogUtil.info(TAG, "onReceive: screen off or on, so close panel.")
                closePanel()
            }
        }
    }

    class AppSwitchObserver(manager: MibeRiaPanelManager) : OplusAppSwitchManager.OnAppSwitchObserver {
        /**
         * A weak reference, so the observer registered with OplusAppSwitchManager does not keep
         * the manager alive. Callbacks are dropped once the manager is collected.
         */
        private val managerRef: WeakReference<MibeRiaPanelManager> = WeakReference(manager)

        override fun onActivityEnter(enterInfo: OplusAppEnterInfo?) {
            managerRef.get()?.onActivityEnter(enterInfo)
        }

        override fun onActivityExit(exitInfo: OplusAppExitInfo?) {
            managerRef.get()?.onActivityExit(exitInfo)
        }

        override fun onAppEnter(enterInfo: OplusAppEnterInfo?) {
            managerRef.get()?.onAppEnter(enterInfo)
        }

        override fun onAppExit(exitInfo: OplusAppExitInfo?) {
            managerRef.get()?.onAppExit(exitInfo)
        }
    }

    companion object {
        private const val TAG = "MibeRiaPanelManager"
        /**
         * Package checked by updatePanelY to decide whether the music card is shown.
         */
        private const val MUSIC_PACKAGE = "com.heytap.music"
    }
}
