/*
 * Holds a context and, when a coroutine invokes it, shows a short toast with that context's
 * save_fail string; the scope argument is never used.
 */
package com.coloros.sylabex.util

import android.content.Context
import android.widget.Toast
import com.coloros.sylabex.R
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the save-failure toast.
 */
internal class NoteUtilSaveTranslationTextClosure1x1x2(
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(context, context.getString(R.string.save_fail), Toast.LENGTH_SHORT).show()
    }
}
