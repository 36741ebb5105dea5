/*
 * Reads and switches the trigger mode through method calls on one fixed provider URI and takes the
 * outcome from the returned Bundle.
 */
package com.coloros.sylabex.util

import android.content.ContentResolver
import android.net.Uri

object TriggerUtils {
    private val triggerUri by lazy { Uri.parse("content://com.coloros.direct.setting.triggerProvider/") }

    @JvmStatic
    fun getTriggerMode(contentResolver: ContentResolver): Int {
        // Returns -1 when the provider returns no Bundle or the Bundle has no mode key.
        return contentResolver.call(triggerUri, "getTriggerMode", null, null)
            ?.getInt("mode", -1) ?: -1
    }

    @JvmStatic
    fun switchDoubleFingerMode(contentResolver: ContentResolver): Boolean {
        val result = contentResolver.call(triggerUri, "switchDoubleFingerMode", null, null)
        // Returns true only when result equals 1, and false for a null Bundle.
        return result?.getInt("result", -1) == 1
    }
}
