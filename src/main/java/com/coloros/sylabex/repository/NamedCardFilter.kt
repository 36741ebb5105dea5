/*
 * Predicate that passes only cards whose name is neither null nor empty.
 */
package com.coloros.sylabex.repository

import app.sylabex.CardUIInfo
import io.reactivex.functions.Predicate

internal object NamedCardFilter : Predicate<CardUIInfo> {
    override fun test(c: CardUIInfo): Boolean {
        val name = c.name
        return !(name == null || name.isEmpty())
    }
}
