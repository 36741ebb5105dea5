/*
 * Mutable holder for a package name, title and url plus two flags.
 */
package com.coloros.sylabex.repository.helper

/**
 * Not a data class, so instances compare by reference only.
 */
class FavoriteBean {
    var mPackageName: String = ""
    var mTitle: String = ""
    var mUrl: String = ""

    var mIsSaved: Boolean = false

    var isValid: Boolean = false
}
