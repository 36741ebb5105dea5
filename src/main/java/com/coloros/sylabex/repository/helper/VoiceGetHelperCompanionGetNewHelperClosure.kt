package com.coloros.sylabex.repository.helper

/**
 * Callback that discards the captured bytes.
 */
internal object VoiceGetHelperCompanionGetNewHelperClosure : (ByteArray) -> Unit {
    override fun invoke(it: ByteArray) = Unit
}
