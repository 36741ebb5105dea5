/*
 * Opens the SharedPreferences named by spName in private mode; within one process, Android returns
 * the same instance for repeated calls with the same name.
 */
package com.oplus.nearx.cloudconfig.datasource

import android.content.Context
import android.content.SharedPreferences

internal class DirConfigSpConfig2(private val dataSource: DirConfig) : () -> SharedPreferences {
    override operator fun invoke(): SharedPreferences {
        return dataSource.context.getSharedPreferences(
            dataSource.spName,
            Context.MODE_PRIVATE
        )
    }
}
