/*
 * Returns dataRootDir/temp, creating it and any missing parent directories with mkdirs, unlike the
 * single mkdir used for the files directory.
 */
package com.oplus.nearx.cloudconfig.datasource

import java.io.File

internal class DirConfigTempConfigDir2(private val dataSource: DirConfig): () -> File {
    override operator fun invoke(): File {
        val file = File(dataSource.dataRootDir + File.separator + "temp")
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }
}
