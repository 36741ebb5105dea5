/*
 * Builds lazy log text pairing both versions, e.g. checkerVersion=2, preCheckerVersion=1.
 */
package com.oplus.infocollection.invoker

internal class AvailablePreCheckerIsScenePreCheckerSupportedClosure(
    private val checkerVersion: Int,
    private val preCheckerVersion: Int
) : () -> String {
    override fun invoke(): String {
        return "checkerVersion=$checkerVersion, preCheckerVersion=$preCheckerVersion"
    }
}
