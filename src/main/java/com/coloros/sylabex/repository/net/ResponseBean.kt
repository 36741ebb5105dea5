package com.coloros.sylabex.repository.net

/** The servers' answer: a status code and its data (null when the request failed). */
data class ResponseBean<T>(val code: Int = 0, val data: T? = null)
