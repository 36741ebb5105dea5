/*
 * Download action details, with every field defaulted so it can be built with no arguments.
 */
package com.coloros.sylabex.repository.datasource

data class DownloadAction(
        val actionType: String = "",
        val backupType: Int = 0,
        val url: String = "")
