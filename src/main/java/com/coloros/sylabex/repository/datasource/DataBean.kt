/*
 * Card content; lists default to empty, and cluster stays null unless intent clusters are
 * supplied.
 */
package com.coloros.sylabex.repository.datasource

data class DataBean(
    val title: Title = Title(),
    val subTitles: List<Title> = emptyList(),
    val pics: List<Pic> = emptyList(),
    val urls: List<Url> = emptyList(),
    val extComponents: List<Title> = emptyList(),
    val cluster: List<ClusterBean>? = null
)
