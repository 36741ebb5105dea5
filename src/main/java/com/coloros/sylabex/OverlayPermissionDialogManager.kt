/*
 * Shows the permission dialog from outside any activity. It first adds a zero-size view of the
 * same custom window type to the window manager, shows the dialog, and then removes that view at
 * once. The single dialog field means each showPermissionDialog() call closes the previous dialog
 * before creating a new one. Agreeing opens the app settings page.
 */
package com.coloros.sylabex

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.WindowManager
import app.util2.Logger

object OverlayPermissionDialogManager {
    private const val TAG: String = "OverlayPermissionDialogManager"
    private var dialog:OverlayPermissionDialog? = null

    /**
     * A null view is logged and skipped. If the window service isn't a WindowManager, the add is
     * skipped but "addView done" is still logged.
     */
    fun addOverlayView(applicationContext: Context, view: View?, params: WindowManager.LayoutParams?) {
        if (view == null) {
            Logger.debug(TAG, "addView(),view = null")
            return
        }
        (applicationContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.addView(view, params)
        Logger.debug(TAG, "addView done")
    }


    @SuppressLint("WrongConstant")
    private fun runWithOverlayView(action: () -> Unit) {
        val holder = SylaBexApplication.holder
        val contentView = View(holder.context)
        val lp= WindowManager.LayoutParams()
        lp.width = 0
        lp.height = 0
        // platform-specific window type for the overlay view
        lp.type = 2314

        addOverlayView(holder.context, contentView, lp)
        action.invoke()
        val wManager by lazy {
            SylaBexApplication.holder.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        // removeViewImmediate detaches the helper view synchronously, so it is gone by the time
        // this method returns.
        wManager.removeViewImmediate(contentView)
    }

    fun showPermissionDialog(): Boolean {
        dialog?.dismiss()
        dialog = OverlayPermissionDialog(object:OverlayPermissionDialog.ResultCallback {
            override fun onResult(isAuthorized: Boolean) {
                if (isAuthorized) {
                    OverlayPermissionDialog.openAppSettings(SylaBexApplication.holder.context)
                }
            }
        })
        runWithOverlayView {
                dialog?.show()
        }
        // Always true; the value doesn't reflect what the user chose.
        return true
    }
}
