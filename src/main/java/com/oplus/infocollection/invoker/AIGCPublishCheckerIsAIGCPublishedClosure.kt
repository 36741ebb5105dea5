/*
 * Function object that returns "hostPackage=" followed by the stored host package.
 */
package com.oplus.infocollection.invoker

internal class AIGCPublishCheckerIsAIGCPublishedClosure(private val hostPackage: String) :
    () -> String {
    override fun invoke(): String = "hostPackage=$hostPackage"
}
