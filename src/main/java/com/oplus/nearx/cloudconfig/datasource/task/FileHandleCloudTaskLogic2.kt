/*
 * Each call returns a new anonymous DefaultScene with type arguments Scene and String, overriding
 * nothing.
 */
package com.oplus.nearx.cloudconfig.datasource.task

internal class FileHandleCloudTaskLogic2(private val task: FileHandleCloudTask): () -> DefaultScene<Scene, String> {
    override operator fun invoke(): DefaultScene<Scene, String> {
        return object : DefaultScene<Scene, String>() {}
    }
}
