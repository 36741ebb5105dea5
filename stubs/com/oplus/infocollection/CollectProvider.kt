// Stand-in for the vendor OS information collection provider (content://com.oplus.infocollection.collect_provider).
// Its ability row answers the collection ability that the setting sylabex.collection gives (the start command's
// `-Dsylabex.collection=1` makes the host a device that collects; without it the ability is 0, none).
package com.oplus.infocollection

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

class CollectProvider : ContentProvider() {
    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? =
        if (uri.lastPathSegment == "ability") {
            MatrixCursor(arrayOf("ability")).apply { addRow(arrayOf(System.getProperty(COLLECTION_PROPERTY)?.toIntOrNull() ?: 0)) }
        } else {
            null
        }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object {
        const val COLLECTION_PROPERTY = "sylabex.collection"
    }
}
