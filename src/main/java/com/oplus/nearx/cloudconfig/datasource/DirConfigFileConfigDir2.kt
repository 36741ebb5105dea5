/*
 * Returns dataRootDir/files, creating that single level with mkdir when it is missing; the
 * directory name is fixed.
 */
package com.oplus.nearx.cloudconfig.datasource

import java.io.File

internal class DirConfigFileConfigDir2(private val dataSource: DirConfig) : () -> File {
    override operator fun invoke(): File {
        val file = File(dataSource.dataRootDir + File.separator + "files")
        if (!file.exists()) {
            file.mkdir()
        }
        return file
    }
}
