/*
 * Saves a text as a note through a content provider, but only when com.coloros.note is installed.
 * It then runs one of three follow-up blocks on the main dispatcher, depending on whether the
 * insert reported success, reported anything else, or threw.
 */
package com.coloros.sylabex.util

import app.util2.Logger as AppLogger
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NoteUtilSaveTranslationTextClosure(
    private val content: String,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            if (!CommonUtils.isPackageInstalled("com.coloros.note")) {
                // Because runCatching is inline, this return exits invoke itself, so no follow-up
                // block runs.
                return
            }

            val insertNoteUri = Uri.parse("content://com.nearme.note/text_note")

            val values = ContentValues().apply {
                put("package_name", "com.coloros.sylabex")
                put("content", content)
            }

            val insertRet = context.contentResolver?.insert(insertNoteUri, values)

            // The notes provider reports the outcome through the "result" query parameter
            if (insertRet?.getQueryParameter("result") == "success") {
                withContext(Dispatchers.Main, NoteUtilSaveTranslationTextClosure1x1x1(context))
            } else {
                // A null resolver or a null insert result also leads here, since null never equals
                // "success".
                withContext(Dispatchers.Main, NoteUtilSaveTranslationTextClosure1x1x2(context))
            }
        }.onFailure { e ->
            AppLogger.d("NoteUtil", "saveTranslationText failed: ${e.message}")
            // This catches exceptions from the insert and from either follow-up block above.
            withContext(Dispatchers.Main, NoteUtilSaveTranslationTextClosure1x2x1(context))
        }
    }
}
