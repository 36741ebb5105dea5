package status

/**
 * The states a blank page shows: nothing recognised, or why the request could not be made.
 */
object PageStatus {
    const val NO_RESULT = -1
    const val REQUEST_FAIL = 1
    const val DATA_CONNECTION_OFF = 2
    const val NETWORK_DISCONNECTED = 3
    const val NETWORK_IDENTIFY = 4
}
