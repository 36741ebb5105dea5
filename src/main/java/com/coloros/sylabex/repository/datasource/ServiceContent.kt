/*
 * Pairs an exposure cap, zero by default, with a nullable picture url and attributes.
 */
package com.coloros.sylabex.repository.datasource

data class ServiceContent(
    val antifatigueExposureMax: Int = 0,
    val picUrl: String?,
    val attributes: ServiceAttributes?,
)
