/*
 * Pairs a Title with a list of Url, defaulting to Title() and an empty list.
 */
package com.coloros.sylabex.repository.datasource

import java.io.Serializable

data class ClusterBean(
    val title: Title = Title(),
    val urls: List<Url> = emptyList(),
) : Serializable
