/*
 * Popup list window whose dismiss catches any exception thrown by the base implementation and logs
 * its message, so a failed dismiss never reaches the caller.
 */
package com.oplus.supertext.core.view.supertext

import android.content.Context
import androidx.annotation.Keep
import com.garberex.appcompat.poplist.COUIIsolatedPopupListWindow
import app.util2.Logger as LogUtils
@Keep
class SuperTextIsolatedWindow(context: Context) : COUIIsolatedPopupListWindow(context) {

    companion object {
        private const val TAG = "SuperTextIsolatedWindow"
    }

    public override fun dismiss() {
        runCatching {
            super.dismiss()
        }.onFailure {
            LogUtils.error(TAG, "dismiss error: ${it.message} ")
        }
    }
}
