/*
 * Yields the task's localInBook as a non-null ConfigItem and throws NullPointerException when it
 * is null, so it must be set before the call.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.bean.ConfigItem

internal class DatabaseHandleCloudTaskConfigItem2(private val task: DatabaseHandleCloudTask): () -> ConfigItem {
    override operator fun invoke(): ConfigItem {
        val nonNullableType = task.localInBook
        if (nonNullableType != null) {
            return nonNullableType
        }
        throw (NullPointerException())
    }
}
