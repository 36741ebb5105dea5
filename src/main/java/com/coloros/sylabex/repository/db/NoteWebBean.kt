/*
 * Mutable holder for a web note's title, URL and icon URL.
 */
package com.coloros.sylabex.repository.db

data class NoteWebBean(
    var title: String = "",
    var url: String = "",
    var iconUrl: String = ""
)
