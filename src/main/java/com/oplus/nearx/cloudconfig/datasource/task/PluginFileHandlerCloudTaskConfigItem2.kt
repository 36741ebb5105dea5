/*
 * Yields the plugin task's setting, not localInBook, as a non-null ConfigItem, throwing
 * NullPointerException when it is null, so it must be set first.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.bean.ConfigItem

internal class PluginFileHandlerCloudTaskConfigItem2(private val task: PluginFileHandlerCloudTask): () -> ConfigItem {
    override operator fun invoke(): ConfigItem {
        val nonNullableType = task.setting
        if (nonNullableType != null) {
            return nonNullableType
        }
        throw (NullPointerException())
    }
}
