/*
 * Builds the File for shared_prefs inside the app's data directory without creating or checking
 * it.
 */
package com.oplus.nearx.cloudconfig.datasource

import java.io.File

internal class DirConfigSharedPreferenceDir2(private val dataSource: DirConfig) :
    () -> File {
    override operator fun invoke(): File {
        return File(dataSource.context.getDataDir(), "shared_prefs")
    }
}
