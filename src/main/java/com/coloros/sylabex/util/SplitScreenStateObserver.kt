/*
 * Binder callback for split-screen state changes. Each event is logged and the rest is posted to
 * the main thread. For the mode-change event with a non-null bundle, it reads the mode flag, which
 * is false if absent. On entering split screen it enables CardClickHandler and sets mIsLeft on the
 * dialog instance, if one exists. It then passes the flag to callback.
 */
package com.coloros.sylabex.util

import android.os.Bundle
import com.coloros.sylabex.ui.main.SylaBexDialogManager
import com.oplus.app.IOplusSplitScreenObserver
import app.util2.Logger
import app.util2.MainHandlerHolder

class SplitScreenStateObserver(val callback: (isInSplitScreenMode: Boolean) -> Unit) :
    IOplusSplitScreenObserver.Stub() {
    companion object {
        private const val TAG = "SplitScreenStateObserve"
        private const val EVENT_SPLIT_SCREEN_MODE_CHANGE = "splitScreenModeChange"
        private const val KEY_IS_IN_SPLIT_SCREEN_MODE = "isInSplitScreenMode"
    }

    override fun onStateChanged(event: String?, state: Bundle?) {
        Logger.debug(TAG, "event:$event")
        MainHandlerHolder.getMainHandler().post {
            if (EVENT_SPLIT_SCREEN_MODE_CHANGE == event) {
                state?.let {
                    val isInSplitScreenMode =
                        it.getBoolean(KEY_IS_IN_SPLIT_SCREEN_MODE, false)
                    
                    // Only entering split screen changes this state, and leaving does not reset
                    // it.
                    if (isInSplitScreenMode) {
                        CardClickHandler.setEnabled(true)
                        SylaBexDialogManager.getSylaBexInstance()?.mIsLeft = true
                    }
                    
                    callback.invoke(isInSplitScreenMode)
                }
            }
        }
    }
}
