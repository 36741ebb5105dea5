// Stand-in for the Notes app's provider (content://com.nearme.note/text_note): stores the notes other apps insert
// (title, content, package_name, the web link of web_notes) and answers whether a note with the given title, url
// or package (query parameters) exists. An insert answers with the note's uri and result=success.
package com.nearme.note.db

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import org.json.JSONArray
import org.json.JSONObject

class NotesProvider : ContentProvider() {
    private class Note(val id: Long, val title: String, val content: String, val packageName: String, val url: String)

    private val notes = mutableListOf<Note>()

    override fun onCreate(): Boolean = true

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val content = values?.getAsString("content").orEmpty()
        if (content.isEmpty()) {
            return uri.buildUpon().appendQueryParameter("result", "fail").build()
        }
        val note = synchronized(notes) {
            Note(
                notes.size + 1L, values?.getAsString("title").orEmpty(), content,
                values?.getAsString("package_name").orEmpty(), webUrl(values?.getAsString("web_notes"))
            ).also { notes += it }
        }
        return uri.buildUpon().appendPath(note.id.toString()).appendQueryParameter("result", "success").build()
    }

    /** The notes matching every one of the title, url and package_name query parameters given. */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val title = uri.getQueryParameter("title")
        val url = uri.getQueryParameter("url")
        val pkg = uri.getQueryParameter("package_name")
        val cursor = MatrixCursor(arrayOf("_id", "title", "content", "package_name", "url"))
        synchronized(notes) {
            notes.filter { (title == null || it.title == title) && (url == null || it.url == url) && (pkg == null || it.packageName == pkg) }
                .forEach { cursor.addRow(arrayOf(it.id, it.title, it.content, it.packageName, it.url)) }
        }
        return cursor
    }

    private fun webUrl(webNotes: String?): String {
        if (webNotes.isNullOrEmpty()) return ""
        return runCatching {
            val json = if (webNotes.trimStart().startsWith("[")) JSONArray(webNotes).getJSONObject(0) else JSONObject(webNotes)
            json.optString("url")
        }.getOrDefault("")
    }

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
