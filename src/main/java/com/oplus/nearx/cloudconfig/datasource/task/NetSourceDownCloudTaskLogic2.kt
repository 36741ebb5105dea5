/*
 * Each call creates a new anonymous DefaultScene, overriding nothing, with UpdateConfigItem as its
 * first type argument and Scene as its second.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem

internal class NetSourceDownCloudTaskLogic2(private val task: NetSourceDownCloudTask): () -> DefaultScene<UpdateConfigItem, Scene> {
    override operator fun invoke(): DefaultScene<UpdateConfigItem, Scene> {
        return object : DefaultScene<UpdateConfigItem, Scene>() {}
    }
}
