/*
 * Function object that returns "publishAIGC=" followed by the stored true or false flag.
 */
package com.oplus.infocollection.invoker

internal class AIGCPublishCheckerIsAIGCPublishedClosure2(private val publishAIGC: Boolean) :
    () -> String {
    override fun invoke(): String = "publishAIGC=$publishAIGC"
}
