/*
 * Content provider exposing one query through call(). A caller that passes the
 * DIRECT_API_PROVIDER_ACCESS permission check and asks for getRunningStatus gets a bundle saying
 * whether TTSPlayService is playing. All table operations only log and return 0 or null. Any other
 * method name, a missing context or a failed permission check falls back to the base call result.
 */
package com.coloros.sylabex.api

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import app.util2.Logger
import com.coloros.sylabex.ui.ttsArtical.TTSPlayService

class DirectApiProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        Logger.debug("DirectApiProvider", "onCreate")
        return true
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?):Int {
        Logger.debug("DirectApiProvider", "delete")
        return 0;
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        Logger.debug("DirectApiProvider", "insert")
        return null
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        Logger.debug("DirectApiProvider", "query")
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        Logger.debug("DirectApiProvider", "update")
        return 0
    }

    override fun getType(uri: Uri): String? {
        Logger.debug("DirectApiProvider", "getType")
        return null
    }
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        Logger.debug("DirectApiProvider", "method:" + method + ",arg:" + arg + ",extras:" + extras)
        val context = this.context
        // checkCallingOrSelfPermission also passes when the call comes from this app's own
        // process, not only from an outside caller holding the permission.
        if (context != null && context.checkCallingOrSelfPermission("com.coloros.sylabex.DIRECT_API_PROVIDER_ACCESS") == PackageManager.PERMISSION_GRANTED) {
            Logger.debug("DirectApiProvider", "checkCallingPermission pass")
            return if (method == "getRunningStatus") {
                statusBundle
            } else {
                super.call(method, arg, extras)
            }
        }
        Logger.error("DirectApiProvider", "checkCallingPermission not pass")
        return super.call(method, arg, extras)
    }

    /**
     * Built fresh on each read, so the status is sampled at call time: 1 while
     * TTSPlayService.isPlaying() is true, otherwise 0.
     */
    private val statusBundle: Bundle
        get() {
            val status = if (TTSPlayService.isPlaying()) 1 else 0
            val bundle = Bundle()
            bundle.putInt("status", status)
            return bundle
        }
}
