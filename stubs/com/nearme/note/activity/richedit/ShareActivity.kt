// Stand-in for the Notes app's share screen (com.coloros.note, ShareActivity): a page shared to Notes (its title as
// the subject, its link as the text, the app it came from) is saved as a web note in the Notes provider, and the
// screen closes with the result OK.
package com.nearme.note.activity.richedit

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import org.json.JSONArray
import org.json.JSONObject

class ShareActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
        val saved = contentResolver.insert(Uri.parse("content://com.nearme.note/text_note"), ContentValues().apply {
            put("title", intent.getStringExtra(Intent.EXTRA_SUBJECT).orEmpty())
            put("content", url)
            put("package_name", intent.getStringExtra("package_name").orEmpty())
            put("web_notes", JSONArray().put(JSONObject().put("url", url)).toString())
        })
        setResult(if (saved?.getQueryParameter("result") == "success") RESULT_OK else RESULT_CANCELED)
        finish()
    }
}
