package vc

/** The status of a travel-engine request: its code and message. */
fun interface StatusListener {
    fun onStatus(code: Int, message: String?)
}
