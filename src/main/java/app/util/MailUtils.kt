/*
 * Reports whether any activity resolves a mailto ACTION_SENDTO intent, and treats an exception
 * during resolution as no mail app.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Utility helper for mail-related capability checks.
 */
object MailUtils {

    @JvmStatic
    fun isMailAppAvailable(context: Context): Boolean {
        return runCatching {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null))
            intent.resolveActivity(context.packageManager) != null
        }.getOrDefault(false)
    }
}
