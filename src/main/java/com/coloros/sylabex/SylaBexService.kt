package com.coloros.sylabex

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.sylabex.DirectScenesManager
import app.sylabex.DirectScenesManager2
import app.util2.Logger
import com.coloros.sylabex.repository.SpeechAssistManager
import com.coloros.sylabex.ui.main.SylaBexDialogManager

/**
 * The component the system starts with the app's trigger intents: the sidebar scenes action with
 * extra_entrance_function, the speech assistant's speechassist_function, and the plain recognition
 * trigger. Each is handed to the app's own handler.
 */
class SylaBexService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) {
            return START_NOT_STICKY
        }
        val function = intent.getStringExtra(EXTRA_ENTRANCE_FUNCTION)
        Logger.info(TAG, "onStartCommand action=${intent.action}, function=$function")
        when {
            ACTION_SIDEBAR_SCENES == intent.action && function?.startsWith("breeno_") == true ->
                DirectScenesManager2.handleIntent(intent)
            ACTION_SIDEBAR_SCENES == intent.action -> DirectScenesManager.handleIntent(intent)
            intent.hasExtra(EXTRA_SPEECH_ASSIST_FUNCTION) -> SpeechAssistManager.prepareSpeechAssist(this, intent)
            else -> SylaBexDialogManager.show(this, intent)
        }
        return START_NOT_STICKY
    }

    companion object {
        private const val TAG = "SylaBexService"
        const val ACTION_SIDEBAR_SCENES = "com.coloros.sylabex.SidebarScenesFunction"
        const val EXTRA_ENTRANCE_FUNCTION = "extra_entrance_function"
        const val EXTRA_SPEECH_ASSIST_FUNCTION = "speechassist_function"
    }
}
