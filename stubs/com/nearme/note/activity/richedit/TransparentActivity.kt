// Stand-in for the Notes app's entry screen for other apps (com.coloros.note, TransparentActivity): its meta-data
// com.oplus.note.open.support_version says which of them it opens (2: the collection of saved web pages); opened with
// com.oplus.note.action.OPEN_COLLECTION_NOTE it lists the titles of the web notes in the Notes provider.
package com.nearme.note.activity.richedit

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.widget.TextView

class TransparentActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titles = mutableListOf<String>()
        contentResolver.query(Uri.parse("content://com.nearme.note/text_note"), null, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                if (cursor.getString(cursor.getColumnIndexOrThrow("url")).isNotEmpty()) titles += cursor.getString(cursor.getColumnIndexOrThrow("title"))
            }
        }
        setContentView(TextView(this).apply { text = titles.joinToString("\n") })
    }
}
