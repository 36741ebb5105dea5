/*
 * A process-wide object whose register() calls a decode and stores one fixed map entry.
 */
package app.auth

import app.codec.StringCodec

object TokenStore {
    private val tokens = mutableMapOf<String, Any>()
    fun register() {
        StringCodec.decode("8ccd4567e6f1cafdeeb75b27db0bcec8", "39")
        tokens["token"] = "936930aecfb8086c"
    }
}
