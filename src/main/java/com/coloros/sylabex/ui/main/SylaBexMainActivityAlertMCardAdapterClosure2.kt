/*
 * Builds a new CollectCardAdapter for the held context on every invoke, so a lazy delegate calling
 * it gets one adapter.
 */
package com.coloros.sylabex.ui.main

import android.content.Context

internal class SylaBexMainActivityAlertMCardAdapterClosure2(private val context: Context) : Function0<CollectCardAdapter> {
    override fun invoke(): CollectCardAdapter {
        return CollectCardAdapter(context)
    }

}
