package com.coloros.sylabex.ui.ttsArtical

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.View
import app.util2.DelayExecutor
import app.util2.Logger
import com.coloros.sylabex.util.CommonUtils
import tts.audio.ExtendedPlayerListener
import tts.audio.TtsPlayer

/**
 * 文章朗读服务：在触发的一侧显示朗读浮窗 [ArticleFloatView]，由浮窗的播放器按段朗读文章。
 * 底部弹窗样式的设备上（与主面板、听歌识曲面板同一判断），显示朗读悬浮按钮 [TTSFloatWindow] 并打开朗读底部弹窗
 * [TTSPlayBottomAlert]（段落列表与进度），两者通过 [ServiceBinder] 控制服务的播放器。
 */
class TTSPlayService : Service() {

    private var floatView: ArticleFloatView? = null
    private var floatWindow: TTSFloatWindow? = null
    private val binder = ServiceBinder()

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) {
            return START_NOT_STICKY
        }
        val isLeft = intent.getBooleanExtra(EXTRA_IS_LEFT, false)
        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val content = intent.getStringExtra(EXTRA_CONTENT).orEmpty()
        Logger.info(TAG, "startPlay, isLeft:$isLeft, title:$title")
        // A new article replaces the one being read: its panel goes away with the stop.
        floatView?.ttsController?.stop()
        floatWindow?.onBack()
        val text = if (title.isEmpty()) content else title + "\n" + content
        if (CommonUtils.isOverUAndNoPad(false)) {
            val player = TtsPlayer()
            binder.attach(player)
            player.setText(text)
            val window = TTSFloatWindow(this)
            floatWindow = window
            endWithWindow(window) { floatWindow === window }
            window.mTTSPlayer = binder
            window.mAutoPanel = true
            isPlayStarted = true
            isLeftDown = isLeft
            window.show(isLeft, intent.getIntExtra(EXTRA_Y, 0))
            player.start()
            return START_NOT_STICKY
        }
        val view = ArticleFloatView(this)
        floatView = view
        binder.attach(view.ttsController)
        endWithWindow(view) { floatView === view }
        isPlayStarted = true
        isLeftDown = isLeft
        view.show(isLeft, intent.getIntExtra(EXTRA_Y, 0))
        view.setContentText(title.ifEmpty { content })
        view.ttsController.setText(text)
        view.ttsController.start()
        return START_NOT_STICKY
    }

    /** The service ends when the reading's window, while it is the current one, goes away. */
    private fun endWithWindow(window: View, isCurrent: () -> Boolean) {
        window.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                if (isCurrent()) {
                    floatView = null
                    floatWindow = null
                    isPlayStarted = false
                    stopSelf()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        floatView?.ttsController?.stop()
        floatWindow?.onBack()
        if (instance === this) instance = null
    }

    /**
     * 朗读控制：播放状态 1 暂停、2 开始、3 继续、4 停止；段落回调给出当前段落序号与内容
     */
    inner class ServiceBinder : Binder() {
        private var player: TtsPlayer? = null
        private var state = 0
        private var stateListener: ((Int) -> Unit)? = null
        private var sectionListener: ((Int, String?) -> Unit)? = null

        val isPlayFinished: Boolean
            get() = player?.jumpPending?.get() == true

        /**
         * The panel's own listener keeps its calls; the state and the section progress are passed on too.
         */
        fun attach(ttsPlayer: TtsPlayer) {
            player = ttsPlayer
            state = 0
            val panelListener = ttsPlayer.listener
            ttsPlayer.listener = object : ExtendedPlayerListener {
                override fun onStart() {
                    panelListener?.onStart()
                    onState(2)
                }

                override fun onResume() {
                    panelListener?.onResume()
                    onState(3)
                }

                override fun onPause() {
                    panelListener?.onPause()
                    onState(1)
                }

                override fun onStop() {
                    panelListener?.onStop()
                    onState(4)
                }

                override fun onError(code: Int, subCode: Int, errMsg: String?) {
                    panelListener?.onError(code, subCode, errMsg)
                    sectionListener?.invoke(code, errMsg)
                }
            }
        }

        /** The player calls from its own thread; the windows hear the state on the main thread. */
        private fun onState(newState: Int) {
            state = newState
            DelayExecutor.runOnMain { stateListener?.invoke(newState) }
        }

        fun isPlaying(): Boolean = state == 2 || state == 3

        /** [isPlaying] as the float window reads it. */
        @get:JvmName("isPlayingNow")
        val isPlaying: Boolean
            get() = isPlaying()

        /** Ends the reading. */
        fun stopPlayback() {
            player?.stop()
        }

        fun setAutoPlay(releaseFocus: Boolean) {
            player?.stopPlayback(releaseFocus)
        }

        fun playNextSection() {
            player?.resumePlayback()
        }

        fun seekSection(index: Int): Boolean {
            val player = player ?: return false
            if (index !in 0 until (player.sectionList?.size ?: 0)) return false
            return player.playAt(index, 0)
        }

        /**
         * Speaks the current section again from where it was, with the voice and speed now set.
         */
        fun toggleTtsPlay() {
            val player = player ?: return
            if (isPlaying()) player.playAt(player.currentSection, player.playPosition)
        }

        fun getSectionList(): List<String>? = player?.sectionList

        fun setSectionListener(listener: ((Int, String?) -> Unit)?) {
            sectionListener = listener
        }

        fun setStateListener(listener: ((Int) -> Unit)?) {
            stateListener = listener
        }
    }

    companion object {
        private const val TAG = "TTSPlayService"
        private const val EXTRA_IS_LEFT = "isLeft"
        private const val EXTRA_Y = "y"
        private const val EXTRA_TITLE = "ArticleTitle"
        private const val EXTRA_CONTENT = "ArticleContent"

        private var instance: TTSPlayService? = null

        /** 朗读浮窗显示中 */
        @JvmStatic
        var isPlayStarted = false
            private set

        /** 朗读浮窗所在的一侧（左侧为 true） */
        @JvmStatic
        var isLeftDown = false
            private set

        @JvmStatic
        fun isPlaying(): Boolean = instance?.binder?.isPlaying() == true

        @JvmStatic
        fun startPlay(context: Context, isLeft: Boolean, y: Int, title: String?, content: String?) {
            val intent = Intent(context, TTSPlayService::class.java)
                .putExtra(EXTRA_IS_LEFT, isLeft)
                .putExtra(EXTRA_Y, y)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_CONTENT, content)
            context.startService(intent)
        }
    }
}
