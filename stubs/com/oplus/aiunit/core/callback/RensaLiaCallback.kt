// Stand-in for the AI-unit SDK's service callback: tells the client about its connection to the AI-unit service.
package com.oplus.aiunit.core.callback

interface RensaLiaCallback {
    fun onServiceConnect()

    fun onServiceConnectFailed(errorCode: Int)

    fun onServiceDisconnect()
}
