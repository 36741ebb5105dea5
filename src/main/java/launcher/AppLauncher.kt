package launcher

import android.content.Context
import android.content.Intent

/** Opens an installed app: its activity [className], or its launcher activity when that is empty. */
object AppLauncher {
    fun launch(context: Context, packageName: String, className: String) {
        val intent = if (className.isEmpty()) context.packageManager.getLaunchIntentForPackage(packageName)
        else Intent().setClassName(packageName, className)
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)?.let { context.startActivity(it) }
    }
}
