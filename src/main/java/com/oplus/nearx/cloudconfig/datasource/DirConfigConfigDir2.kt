/*
 * Picks the directory for config files, where both candidate paths are named by configDirName; a
 * warning is logged only when a non-empty root was given and could not be created.
 */
package com.oplus.nearx.cloudconfig.datasource

import android.content.Context
import java.io.File

/**
 * Uses the given root dir when set and creatable, otherwise the app's private dir.
 */
internal class DirConfigConfigDir2(private val dataSource: DirConfig,
                                   private val configRootDir: String) : () -> File {
    override operator fun invoke(): File {
        if (configRootDir.isNotEmpty()) {
            val file = File(configRootDir + File.separator + dataSource.configDirName)
            if (file.exists() || file.mkdirs()) {
                return file
            }
            dataSource.logWarning("create Dir[$file] failed.., use Default Dir")
        }
        // Context.getDir creates the directory if needed, and Android prefixes its name with
        // "app_".
        return dataSource.context.getDir(dataSource.configDirName, Context.MODE_PRIVATE)
    }
}
