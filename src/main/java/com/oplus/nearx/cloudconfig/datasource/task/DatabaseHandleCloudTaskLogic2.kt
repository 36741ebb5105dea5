/*
 * Each call returns a new anonymous DefaultScene subclass, overriding nothing, with type arguments
 * Scene and Pair<Boolean, String>.
 */
package com.oplus.nearx.cloudconfig.datasource.task

internal class DatabaseHandleCloudTaskLogic2(private val task: DatabaseHandleCloudTask): () -> DefaultScene<Scene, Pair<Boolean, String>> {
    override operator fun invoke(): DefaultScene<Scene, Pair<Boolean, String>> {
        return object : DefaultScene<Scene, Pair<Boolean, String>>() {}
    }
}
