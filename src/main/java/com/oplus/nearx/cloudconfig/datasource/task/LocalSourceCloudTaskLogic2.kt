/*
 * Each call creates a new anonymous DefaultScene, overriding nothing, whose type arguments are
 * InputStream and Scene, in that order.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import java.io.InputStream

internal class LocalSourceCloudTaskLogic2(private val task: LocalSourceCloudTask): () -> DefaultScene<InputStream, Scene> {
    override operator fun invoke(): DefaultScene<InputStream, Scene> {
        return object : DefaultScene<InputStream, Scene>() {}
    }
}
