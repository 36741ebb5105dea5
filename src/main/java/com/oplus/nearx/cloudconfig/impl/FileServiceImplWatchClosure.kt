/*
 * Records a newly delivered file for a config, pushes it to that config's subscribers and then
 * logs the change, in that order.
 */
package com.oplus.nearx.cloudconfig.impl

import java.io.File

internal class FileServiceImplWatchClosure(private val service: FileServiceImpl) : (String, File) -> Unit {
    override fun invoke(configId: String, file: File) {
        // The check uses File equality, so delivering the same file again for an id causes no
        // store, emission or log.
        if (service.files[configId] != file) {
            service.files[configId] = file
            // Only observer entries whose key matches configId receive the file.
            service.observers.filter {
                it.key == configId
            }.forEach { (_, subject) ->
                subject.onNext(file)
            }
            service.log("on File configChanged: $configId -> $file ..")
        }
    }
}
