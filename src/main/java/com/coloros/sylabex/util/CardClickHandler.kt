package com.coloros.sylabex.util

import android.content.Intent
import android.net.Uri
import com.coloros.sylabex.SylaBexApplication

/** Handles the taps on the cards. */
object CardClickHandler {

    /** Whether a card link can be opened: an app on the device handles the link's view intent. */
    @JvmStatic
    fun canHandleUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val intent = if (url.contains("#Intent")) {
            runCatching { Intent.parseUri(url, 0) }.getOrNull() ?: return false
        } else {
            val uri = Uri.parse(url)
            if (uri.scheme == null) return false
            Intent(Intent.ACTION_VIEW, uri)
        }
        return intent.resolveActivity(SylaBexApplication.getContext().packageManager) != null
    }
}
