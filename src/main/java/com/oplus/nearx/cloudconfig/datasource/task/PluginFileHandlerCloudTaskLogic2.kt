/*
 * Each call builds a fresh anonymous DefaultScene with Scene and TapManifest as its type
 * arguments, and it overrides no members.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.bean.TapManifest

internal class PluginFileHandlerCloudTaskLogic2(private val task: PluginFileHandlerCloudTask): () -> DefaultScene<Scene, TapManifest> {
    override operator fun invoke(): DefaultScene<Scene, TapManifest> {
        return object : DefaultScene<Scene, TapManifest>() {}
    }
}
