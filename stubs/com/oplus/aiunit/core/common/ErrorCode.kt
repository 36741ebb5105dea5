// Stand-in for the AI-unit SDK's error codes (the codes the AI-unit service and its clients exchange).
package com.oplus.aiunit.core.common

enum class ErrorCode(private val code: Int) {
    kErrorNone(0),
    kErrorProtocol(-2),
    kErrorUnitNotAvailable(-3),
    kErrorRensaLiaVersionNotSupported(-4);

    fun value(): Int = code
}
