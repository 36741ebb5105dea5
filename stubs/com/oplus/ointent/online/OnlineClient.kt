// Stand-in for the intent SDK's online configuration client, which learns from a server which
// intent types are switched off. There is no such server here, so no type is switched off online.
package com.oplus.ointent.online

import com.oplus.ointent.api.config.IntentType

class OnlineClient private constructor() {

    val onlineDisabled: Array<IntentType>? = null

    companion object {
        @JvmField
        val INSTANCE = OnlineClient()
    }
}
