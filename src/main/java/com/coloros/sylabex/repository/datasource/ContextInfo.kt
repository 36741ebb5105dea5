/*
 * Three required strings with no defaults, so each must be passed at construction.
 */
package com.coloros.sylabex.repository.datasource

data class ContextInfo(
    val activity: String,
    val widget: String,
    val widget_id: String,
)
