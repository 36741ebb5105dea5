/*
 * Content provider whose only active entry point is call(); every other operation logs and returns
 * 0 or null. Any call, whatever its method name, first passes its arg to SylaBexDialogManager as
 * the show-image flag. It then sets the count-down latch there, in that order, before returning
 * the default call result.
 */
package com.coloros.sylabex.api

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import app.util2.Logger
import com.coloros.sylabex.ui.main.SylaBexDialogManager

class DirectApiCountDownProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        Logger.debug("DirectApiProvider", "onCreate")
        return (true)
    }

    override fun delete(uri:Uri , selection: String?, selectionArgs: Array<String>?):Int {
        Logger.debug("DirectApiProvider", "delete")
        return 0
    }

    override fun insert(uri:Uri , values: ContentValues?):Uri? {
        Logger.debug("DirectApiProvider", "insert")
        return null
    }

    override fun query(uri:Uri , projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?):Cursor? {
        Logger.debug("DirectApiProvider", "query")
        return null
    }

    override fun update(uri:Uri , values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri:Uri):String? {
        Logger.debug("DirectApiProvider", "getType")
        return null
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        Logger.debug("DirectApiProvider", "collection countdown call")
        SylaBexDialogManager.setIsNeedShowImageFlag(arg)
        SylaBexDialogManager.setCountDownLatch()
        // The base ContentProvider.call returns null, so callers get no bundle back.
        return super.call(method, arg, extras)
    }
}
