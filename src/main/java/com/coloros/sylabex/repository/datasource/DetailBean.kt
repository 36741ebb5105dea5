/*
 * Mirrors Detail's fields without defaults, with a Long id and a nullable downloadAction, so
 * callers must pass every value.
 */
package com.coloros.sylabex.repository.datasource

data class DetailBean(
    val desc: String,
    val dlDesc: String,
    val downloadAction: DownloadActionBean?,
    val grade: String,
    val iconUrl: String,
    val id: Long,
    val name: String,
    val pkgName: String,
    val size: String,
    val sizeDesc: String,
    val vCode: String,
    val vName: String
)
