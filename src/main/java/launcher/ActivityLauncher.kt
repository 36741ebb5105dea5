package launcher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import com.oplus.zoomwindow.OplusZoomWindowManager

/** Starts an activity in a zoom window when its app supports one, else as a plain start. */
object ActivityLauncher {
    fun launch(context: Context, intent: Intent) {
        val zoomWindow = OplusZoomWindowManager.getInstance()
        val packageName = intent.resolveActivity(context.packageManager)?.packageName
        val userId = Process.myUserHandle().hashCode()
        if (packageName != null && zoomWindow.isSupportZoomMode(packageName, userId, context.packageName, null)) {
            zoomWindow.startZoomWindow(intent, Bundle(), userId, context.packageName)
        } else {
            context.startActivity(intent)
        }
    }
}
