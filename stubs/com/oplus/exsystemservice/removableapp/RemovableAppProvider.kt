// Stand-in for the OS removable-app provider (content://com.oplus.provider.removableapp/removableapp): the system
// apps the user removed that can be restored, one row each (column package_name). On this device the calendar and
// the music app were removed; a restore deletes the package's row.
package com.oplus.exsystemservice.removableapp

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

class RemovableAppProvider : ContentProvider() {
    private val removed = mutableListOf("com.coloros.calendar", "com.heytap.music")

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val cursor = MatrixCursor(arrayOf("package_name"))
        synchronized(removed) { removed.forEach { cursor.addRow(arrayOf(it)) } }
        return cursor
    }

    /** Deletes the rows of the packages named by selectionArgs (selection "package_name=?"). */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        synchronized(removed) { selectionArgs.orEmpty().count { removed.remove(it) } }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object {
        val URI: Uri = Uri.parse("content://com.oplus.provider.removableapp/removableapp")
    }
}
