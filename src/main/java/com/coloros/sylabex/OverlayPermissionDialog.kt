/*
 * Shows a dialog asking the user to agree or cancel and reports the choice through ResultCallback,
 * and its companion opens this app's system details settings page. show() builds the dialog from a
 * themed wrapper around the application holder's context rather than an activity. It picks a
 * bottom style by screen size and keeps the created dialog in a field so dismiss() can close it
 * later. Button taps and the back key all go through DialogClickListener. That listener holds the
 * callback only weakly, so once the callback has been collected no result is delivered.
 */
package com.coloros.sylabex

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.garberex.appcompat.uiutil.UIUtil
import java.lang.ref.WeakReference

class OverlayPermissionDialog(private val listener:ResultCallback) {
    /**
     * Small screens, judged by real size, get the plain bottom style; larger screens get the
     * assignment variant.
     */
    private fun getDialogTheme(context: Context): Int {
        return if (UIUtil.isSmallScreenBaseOnRealSize(context)) {
            R.style.COUIAlertDialog_Bottom
        } else {
            R.style.COUIAlertDialog_BottomAssignment
        }
    }

    /**
     * One class serves as both button and key listener, and each instance wraps the same callback
     * in its own WeakReference.
     */
    private class DialogClickListener(listener: ResultCallback) : DialogInterface.OnClickListener, DialogInterface.OnKeyListener  {
        private val listenerRef:WeakReference<ResultCallback> = WeakReference(listener)

        override fun onClick(dialog: DialogInterface, which: Int) {
            // Other button ids, such as neutral, produce no result.
            when(which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    listenerRef.get()?.onResult(true)
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    listenerRef.get()?.onResult(false)
                }
            }
        }

        /**
         * Only the key-down half of a back press reports false, so one press yields one result.
         * Returning false leaves the event unconsumed for the dialog's own key handling.
         */
        override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dialog.dismiss()
                listenerRef.get()?.onResult(false)
            }

            return false
        }
    }

    private var dialog: AlertDialog? = null
    interface ResultCallback {
        fun onResult(isAuthorized: Boolean)
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun show() {
        val activityContext = ContextThemeWrapper(SylaBexApplication.holder.context, R.style.Theme_SylaBex_Dialog_Alert)
        activityContext.setTheme(R.style.Theme_SylaBex_Dialog_Alert)
        COUIThemeOverlay.getInstance().applyThemeOverlays(activityContext)
        val builder = COUIAlertDialogBuilder(activityContext, getDialogTheme(activityContext))
        builder.setTitle(R.string.dialog_title)
        builder.setMessage(R.string.dialog_message)
        builder.setPositiveButton(R.string.lite_dialog_agree, DialogClickListener(listener))
        builder.setNegativeButton(R.string.dialog_cancel, DialogClickListener(listener))
        // With cancelable off, back no longer cancels the dialog by itself, so the key listener
        // below is what closes it on back.
        builder.setCancelable(false)
        builder.setOnKeyListener(DialogClickListener(listener))
        dialog = builder.create()
        // platform-specific window type for the overlay dialog
        dialog?.getWindow()?.setType(2314)
        dialog?.show()
    }

    companion object AppSettingsLauncher {
        fun openAppSettings(context: Context) {
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            // The package: scheme plus the package name selects this app's details page. NEW_TASK
            // is added because the context passed in may not be an activity.
            intent.setData(Uri.parse("package:"+context.packageName))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ContextCompat.startActivity(context, intent, null)
        }
    }

}
