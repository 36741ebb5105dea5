/*
 * Holds a nullable master title, slave title and link url.
 */
package com.coloros.sylabex.repository.datasource

data class ServiceAttributes(val masterTitle: String?, val slaveTitle: String?, val linkUrl: String?)
