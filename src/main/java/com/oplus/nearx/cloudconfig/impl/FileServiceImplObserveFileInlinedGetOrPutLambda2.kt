/*
 * Removes the entry keyed by configId from the service's observers map when invoked, whatever
 * observer that entry held.
 */
package com.oplus.nearx.cloudconfig.impl

internal class FileServiceImplObserveFileInlinedGetOrPutLambda2(private val service: FileServiceImpl, private val configId: String) : () -> Unit {
    override fun invoke() {
        service.observers -= configId
    }
}
