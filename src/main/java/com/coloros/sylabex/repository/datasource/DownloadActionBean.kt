/*
 * Download action with an integer action type and a url that may be null.
 */
package com.coloros.sylabex.repository.datasource

data class DownloadActionBean(
        val actionType: Int,
        val backupType: Int,
        val url: String?
)
