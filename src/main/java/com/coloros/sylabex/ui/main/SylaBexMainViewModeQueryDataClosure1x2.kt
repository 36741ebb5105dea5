/*
 * Wraps a card-list callback as a no-argument function that calls it with null.
 */
package com.coloros.sylabex.ui.main

import app.sylabex.CardUIInfo

internal class SylaBexMainViewModeQueryDataClosure1x2(private val callback: (data: MutableList<CardUIInfo>?) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(null)
    }
}
