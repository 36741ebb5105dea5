/*
 * Carries a touch type with scene, package and page names, none nullable.
 */
package com.coloros.sylabex.repository.datasource

data class SortRequest(val touchType: Int, val scene: String, val packName: String, val pageName: String)
