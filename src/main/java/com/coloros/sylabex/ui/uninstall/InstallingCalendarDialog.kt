/*
 * Shows a themed overlay dialog with an animation while an install runs, and closes it when a
 * CloseDialogEvent arrives on the EventBus. show registers this object as a subscriber first, then
 * showDialog builds the dialog, shows it as an application overlay window and ties the animation
 * to the view's window attach and detach. A user cancel posts CloseDialogEvent and
 * InstallCancelEvent, and any dismissal unregisters this object from the bus.
 */
package com.coloros.sylabex.ui.uninstall

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import app.util2.CloseDialogEvent
import app.util2.InstallCancelEvent
import app.util2.Logger
import com.coloros.sylabex.R
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.dismissSafely
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.oplus.anim.EffectiveAnimationView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class InstallingCalendarDialog(private val context: Context) {
    /**
     * Stays null until showDialog runs, so a close event that arrives earlier only unregisters and
     * skips the dismiss through the safe call.
     */
    private var dialog: AlertDialog? = null

    private var dismissed: Boolean = false

    private fun showDialog() {
        // The theme overlays go onto the wrapper before the inflater and builder are made from it,
        // so both use the same themed context.
        val contextTheme = ContextThemeWrapper(context, R.style.Theme_AppWindow)
        COUIThemeOverlay.getInstance().applyThemeOverlays(contextTheme)
        this.dismissed = false


        val inflater = LayoutInflater.from(contextTheme)
        // The parent is null because setView attaches this view to the dialog's own window.
        val view = inflater.inflate(R.layout.layout_installing_calendar, null)
        val builder = COUIAlertDialogBuilder(contextTheme, R.style.DefaultAlertDialogTheme)
                .setView(view)
                .setCancelable(true).setOnDismissListener {
                    // Android runs the dismiss listener after a cancel as well as after a direct
                    // dismiss, so the object leaves the bus on either path.
                    CommonUtils.unregisterEventBus(this)
                }
                .setOnCancelListener {
                    Logger.error("InstallingCalendarDialog", "onClick cancel")
                    // Both events go to every other subscriber on the bus; InstallCancelEvent is
                    // the only signal here that the user backed out.
                    EventBus.getDefault().post(CloseDialogEvent())
                    EventBus.getDefault().post(InstallCancelEvent())
                }
        dialog = builder.create()
        // Back press still cancels, but taps outside the dialog do nothing.
        dialog?.setCanceledOnTouchOutside(false)

        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // An overlay window can appear without an activity context, but the app needs the overlay
        // permission for this to work.
        dialog?.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        dialog?.show()
        bindAnimation(view)
    }

    private fun bindAnimation(view: View) {
        // This may be null if the layout lacks the id; the listener checks for that.
        val mAnimationView = view.findViewById<EffectiveAnimationView>(R.id.Calendar_PlayAnimation)
        val observer = view.viewTreeObserver
        observer?.addOnWindowAttachListener(AnimationAttachListener(mAnimationView))
    }

    /**
     * Plays the animation when the dialog window attaches and pauses it when the window detaches,
     * so it does not run without a window.
     */
    class AnimationAttachListener(private val view: EffectiveAnimationView?) : ViewTreeObserver.OnWindowAttachListener {
        override fun onWindowAttached() {
            if (view != null) {
                view.playAnimation()
            }
        }

        override fun onWindowDetached() {
            if (view != null) {
                view.pauseAnimation()
            }
        }
    }

    /**
     * By EventBus default this runs on the thread that posted the event; unregistering first stops
     * later events from reaching a closed dialog.
     */
    @Subscribe
    fun closeDialog(closeDialogEvent: CloseDialogEvent) {
        Logger.info("InstallingCalendarDialog", "eventBus : ${closeDialogEvent.javaClass}")
        CommonUtils.unregisterEventBus(this)
        dialog?.dismissSafely()
    }

    /**
     * Registration happens even when show is false, so a later CloseDialogEvent still reaches this
     * object and unregisters it.
     */
    fun show(show: Boolean) {
        CommonUtils.registerEventBus(this)
        if (show) {
            showDialog()
        }
    }
}
