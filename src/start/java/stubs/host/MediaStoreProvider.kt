// Stand-in for the system media provider (MediaStore, authority "media"), which the host (Robolectric) lacks: an
// insert of a folder (MIME "application/x-directory") creates its relative path on the shared storage; every insert
// answers a row uri. AppHost registers it.
package stubs.host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.util.concurrent.atomic.AtomicLong

class MediaStoreProvider : ContentProvider() {
    private val ids = AtomicLong()

    override fun onCreate(): Boolean = true

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val relativePath = values?.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
        if (relativePath != null && values.getAsString(MediaStore.MediaColumns.MIME_TYPE) == "application/x-directory") {
            Environment.getExternalStoragePublicDirectory(relativePath).mkdirs()
        }
        return ContentUris.withAppendedId(uri, ids.incrementAndGet())
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int = 0

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int = 0

    override fun getType(uri: Uri): String? = null
}
