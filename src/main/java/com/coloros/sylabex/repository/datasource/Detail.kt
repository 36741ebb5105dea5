/*
 * Immutable detail record in which every property has a default, so Detail() yields empty strings,
 * id 0 and a default DownloadAction.
 */
package com.coloros.sylabex.repository.datasource

data class Detail(
    val desc: String = "",
    val dlDesc: String = "",
    val downloadAction: DownloadAction = DownloadAction(),
    val grade: String = "",
    val iconUrl: String = "",
    val id: Int = 0,
    val name: String = "",
    val pkgName: String = "",
    val size: String = "",
    val sizeDesc: String = "",
    val vCode: String = "",
    val vName: String = ""
)
