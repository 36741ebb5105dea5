package com.oplus.travelengine.common.utils

/**
 * The status codes of travel-engine requests and their messages.
 */
object ErrorCodes {
    private val messages = mapOf(
        99 to "success",
        4 to "car not supported",
        -1 to "api call failed",
        -1000 to "travel engine service not connected",
        -1002 to "feature not available",
        -1004 to "ocar ability service not found"
    )

    @JvmStatic
    fun getErrorMessage(code: Int): String = messages[code] ?: "unknown code $code"
}
