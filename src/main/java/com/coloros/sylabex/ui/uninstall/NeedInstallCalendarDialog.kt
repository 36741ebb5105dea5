/*
 * Asks the user to agree or cancel in a themed overlay alert dialog, or skips the dialog and
 * approves at once, and reports the result through PermittedCallback. show registers the object on
 * the event bus and, when asked, builds the dialog from the optional builder's title, message and
 * icon settings, with defaults as fallback. While registered, a NeedInstallCloseEvent unregisters
 * it and dismisses the dialog, and a night-mode change dismisses and drops the dialog. Dismissing
 * the dialog also unregisters the object. Button and back-key handling lives in DialogListener,
 * which holds the callback only weakly.
 */
package com.coloros.sylabex.ui.uninstall

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.util2.Logger
import app.util2.NeedInstallCloseEvent
import app.util2.NightModeChangeEvent
import com.coloros.sylabex.R
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.dismissSafely
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.statement.COUIMaxHeightScrollView
import com.garberex.appcompat.theme.COUIThemeOverlay
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe

class NeedInstallCalendarDialog(
    private val context: Context,
    private val uninstallConfig: RemovableAppDialogManager.Builder?,
    private val callback: PermittedCallback?
) {

    /**
     * Null before showDialog runs and after a night-mode change clears it; dismissDialog acts on
     * whatever is stored here.
     */
    private var dialog: AlertDialog? = null
    /**
     * Seeded from the configuration in show and updated only by changeNightModeEvent, so repeated
     * events carrying the same mode are ignored.
     */
    private var nightMode = false

    @Subscribe
    fun changeNightModeEvent(nightModeChangeEvent: NightModeChangeEvent) {
        // The dialog is not rebuilt here, so after a switch from light to dark no dialog is on
        // screen until show runs again.
        if (this.nightMode != nightModeChangeEvent.isNightMode) {
            dialog?.takeIf { it.isShowing }?.dismissSafely()
            dialog = null
            this.nightMode = nightModeChangeEvent.isNightMode
        }
    }

    @Subscribe
    fun closeDialog(closeDialogEvent: NeedInstallCloseEvent) {
        Logger.debug(TAG, "eventBus : ${closeDialogEvent.javaClass}")
        // Unregistering first stops further events even when dismissDialog finds no dialog, as
        // after show(false).
        CommonUtils.unregisterEventBus(this)
        dismissDialog()
    }

    fun dismissDialog() {
        dialog?.dismissSafely()
    }

    fun show(showDialog: Boolean) {
        // The night bits of uiMode are masked and compared with UI_MODE_NIGHT_YES, so both
        // UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED count as day.
        nightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        // Registration happens in both branches, so close and night-mode events can still arrive
        // after show(false).
        CommonUtils.registerEventBus(this)
        if (showDialog) {
            showDialog()
        } else {
            // Without a dialog the callback gets true at once, with the second flag at its default
            // of false.
            callback?.doAfterPermitted(true)
        }
    }

    @SuppressLint("RestrictedApi")
    private fun showDialog() {
        // The theme and library overlays go onto a wrapper, so the inflated layout and the dialog
        // use them while the caller's context stays unchanged.
        val context = ContextThemeWrapper(context, R.style.SylaBexAlertDialogTheme).apply {
            COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        }
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.cal_uninstall_loosen_dialog_layout, null)
        // Each value falls back to its default when the builder is null or yields null.
        val titleRes = uninstallConfig?.titleRes ?: R.string.uninstall_ability_dialog_title
        val messageRes = uninstallConfig?.messageRes ?: R.string.uninstall_ability_dialog
        val iconRes = uninstallConfig?.iconRes
        view.findViewById<TextView>(R.id.message).text =
            ResourceUtil.getString(messageRes)
        // Only the icon's visibility depends on iconRes; the image itself is not set here.
        view.findViewById<ImageView>(R.id.icon).visibility = if (iconRes == null) View.GONE else View.VISIBLE
        // setCancelable(false) blocks default cancelling, so the back key is handled in onKey.
        // Each listener is a separate DialogListener with its own weak reference to the same
        // callback.
        val dialog = COUIAlertDialogBuilder(context)
            .setTitle(titleRes)
            .setView(view)
            .setPositiveButton(R.string.agree, DialogListener(context, callback))
            .setNegativeButton(R.string.cancel, DialogListener(context, callback))
            .setCancelable(false)
            .setOnKeyListener(DialogListener(context, callback))
            .setOnDismissListener { onDialogDismissed(this@NeedInstallCalendarDialog) }
            .create()
        this.dialog = dialog
        // The overlay type has to be set before show so that the window can appear above other
        // apps, which Android allows only with the overlay permission.
        dialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        dialog.show()
        // The dialog's views can only be found after it has been created and shown.
        setupScrollView(dialog)
    }

    private fun setupScrollView(dialog: AlertDialog?) {
        // The dialog's own message pane uses the same scrollView id, so the search starts at the custom view's pane.
        dialog?.findViewById<View>(R.id.customPanel)?.findViewById<COUIMaxHeightScrollView>(R.id.scrollView)?.apply {
            // Posting waits for layout, so height holds the measured value.
            post {
                enableTouchOnShortScroll(this)
            }
        }
    }

    // Content that fits without scrolling swallows touch events.
    private fun enableTouchOnShortScroll(scrollView: COUIMaxHeightScrollView) {
        // If the measured height stays below the cap, such as 300 px against a 500 px maximum,
        // every touch is consumed by returning true.
        if (scrollView.height < scrollView.maxHeight) {
            scrollView.setOnTouchListener { v, event -> true }
        }
    }

    /**
     * Receives the outer instance from the dismiss listener, so the object registered in show is
     * the one removed.
     */
    private fun onDialogDismissed(obj: Any) {
        CommonUtils.unregisterEventBus(obj)
    }

    interface PermittedCallback {
        /**
         * Called with the user's decision.
         *
         * @param ignored true when the user allowed the action, false when cancelled
         * @param isAgree additional flag, false by default
         */
        fun doAfterPermitted(ignored: Boolean, isAgree: Boolean = false)
    }

    private class DialogListener(context: Context, callback: PermittedCallback?) :
        DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {

        /**
         * Because the reference is weak, these listeners do not keep the callback alive, and once
         * it is collected, clicks and back presses skip it.
         */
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
                        callbackRef.get()!!.doAfterPermitted(false, false)
                        dialog.dismiss()
                    }
                }
            }
        }

        override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            // Only the down event acts, so one press gives one report of false. Returning false
            // passes the key on, but setCancelable(false) stops default cancelling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                Logger.debug(TAG, "on key down")
                dialog.dismiss()
                if (callbackRef.get() != null) {
                    dialog.dismiss()
                    callbackRef.get()!!.doAfterPermitted(false, false)
                }
            }
            return false
        }
    }

    companion object {
        private const val TAG = "NeedInstallCalendarDialog"
    }
}
