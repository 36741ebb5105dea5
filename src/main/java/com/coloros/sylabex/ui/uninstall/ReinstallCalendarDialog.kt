/*
 * Asks the user to continue or cancel in a themed overlay alert dialog, or approves at once
 * without one, and reports the result through PermittedCallback. show registers the object on the
 * event bus. A ReinstallCloseEvent unregisters it and dismisses the dialog, and dismissing the
 * dialog also unregisters it. A back press does not call the callback: it dismisses the dialog and
 * posts CloseDialogEvent. Cancel posts InstallCancelEvent after reporting false.
 */
package com.coloros.sylabex.ui.uninstall

import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import app.util2.CloseDialogEvent
import app.util2.InstallCancelEvent
import app.util2.Logger
import app.util2.ReinstallCloseEvent
import com.coloros.sylabex.R
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.dismissSafely
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.theme.COUIThemeOverlay
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ReinstallCalendarDialog(private val context: Context, private val callback: PermittedCallback?) {
    /**
     * Set only once showDialog builds a dialog, so a close event after show(false) finds null and
     * only unregisters.
     */
    private var dialog: AlertDialog? = null

    @Subscribe
    fun closeDialog(closeDialogEvent: ReinstallCloseEvent) {
        Logger.debug(TAG, "eventBus : ${closeDialogEvent.javaClass}")
        CommonUtils.unregisterEventBus(this)
        dialog?.dismissSafely()
    }

    fun show(showDialog: Boolean) {
        // Registering before the branch lets both paths receive a ReinstallCloseEvent.
        CommonUtils.registerEventBus(this)
        if (showDialog) {
            showDialog()
        } else {
            callback?.doAfterPermitted(true)
        }
    }

    /**
     * Title and body are fixed: the title comes from a string resource and the layout supplies the
     * rest.
     */
    private fun showDialog() {
        val context = ContextThemeWrapper(context, R.style.SylaBexAlertDialogTheme).apply {
            COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        }
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.cal_reinstall_dialog_layout, null)
        val dialog = COUIAlertDialogBuilder(context)
            .setTitle(R.string.app_reinstall_title)
            .setView(view)
            .setPositiveButton(R.string.reinstall_continue_button, DialogListener(context, callback))
            .setNegativeButton(R.string.cancel, DialogListener(context, callback))
            .setCancelable(false)
            .setOnKeyListener(DialogListener(context, callback))
            .setOnDismissListener { onDialogDismissed(this@ReinstallCalendarDialog) }
            .create()
        this.dialog = dialog
        // Must be set before show for the dialog to appear above other apps.
        dialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        dialog.show()
    }

    /**
     * Receives the outer instance so the object registered in show is the one removed.
     */
    private fun onDialogDismissed(obj: Any) {
        CommonUtils.unregisterEventBus(obj)
    }

    interface PermittedCallback {
        /**
         * Called with the user's decision.
         *
         * @param agreed true when the user chose to continue, false when cancelled
         * @param b additional flag, false by default
         */
        fun doAfterPermitted(agreed: Boolean, b: Boolean = false)
    }

    private class DialogListener(context: Context, callback: PermittedCallback?) :
        DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {
            private val callbackRef: WeakReference<PermittedCallback?> = WeakReference(callback)

            override fun onClick(dialog: DialogInterface, which: Int) {
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        if (callbackRef.get() != null) {
                            Logger.info(TAG, "click positive")
                            callbackRef.get()!!.doAfterPermitted(true)
                            dialog.dismiss()
                        }
                    }

                    DialogInterface.BUTTON_NEGATIVE -> {
                        if (callbackRef.get() != null) {
                            Logger.info(TAG, "click negative")
                            // The callback runs first, then InstallCancelEvent reaches other
                            // subscribers, and then dismiss fires the dismiss listener, which
                            // unregisters.
                            callbackRef.get()!!.doAfterPermitted(false)
                            EventBus.getDefault().post(InstallCancelEvent())
                            dialog.dismiss()
                        }
                    }
                }
            }

            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                // Only the down event acts. Returning false passes the key on, but
                // setCancelable(false) stops default cancelling, so the dismiss here closes the
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    Logger.debug(TAG, "on key down")
                    dialog.dismiss()
                    // No callback runs for back, so anything waiting on the decision has to learn
                    // of it from CloseDialogEvent.
                    EventBus.getDefault().post(CloseDialogEvent())
                }
                return false
            }

        }

    companion object {
        private const val TAG = "ReinstallCalendarDialog"
    }
}
