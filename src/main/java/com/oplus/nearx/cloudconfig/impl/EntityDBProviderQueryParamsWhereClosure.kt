/*
 * Passes a where clause through as is, because toString on a String returns the same text.
 */
package com.oplus.nearx.cloudconfig.impl

internal object EntityDBProviderQueryParamsWhereClosure : (String) -> String {
    override fun invoke(where: String) = where.toString()
}
