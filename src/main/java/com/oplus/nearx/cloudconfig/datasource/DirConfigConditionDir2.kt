/*
 * Returns the condition directory, cacheRootDir plus separator plus conditionDirName, creating
 * only its last level with mkdir when it is missing.
 */
package com.oplus.nearx.cloudconfig.datasource

import java.io.File

internal class DirConfigConditionDir2(private val dataSource: DirConfig) : () -> File {
    override operator fun invoke(): File {
        val file = File(dataSource.cacheRootDir + File.separator + dataSource.conditionDirName)
        if (!file.exists()) {
            file.mkdir()
        }
        return file
    }
}
