/*
 * Suspend block that takes a CoroutineScope, so it can serve as a launch or withContext body; it
 * ignores the scope and needs a main-thread dispatcher to show its toast.
 */
package com.coloros.sylabex.util

import android.content.Context
import android.widget.Toast
import com.coloros.sylabex.R
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the save-success toast.
 */
internal class NoteUtilSaveTranslationTextClosure1x1x1(
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(context, context.getString(R.string.save_success), Toast.LENGTH_SHORT).show()
    }
}
