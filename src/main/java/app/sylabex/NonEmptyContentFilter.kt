/*
 * Lets through only cards whose content is neither null nor empty.
 */
package app.sylabex

import io.reactivex.functions.Predicate

internal object NonEmptyContentFilter : Predicate<CardUIInfo> {
    override fun test(it: CardUIInfo): Boolean {
        return !it.content.isNullOrEmpty()
    }
}
