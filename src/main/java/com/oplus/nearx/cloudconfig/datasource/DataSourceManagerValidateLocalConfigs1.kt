/*
 * A no-argument function that holds a list, the manager and a two-argument callback, and whose
 * invocation ends by throwing NullPointerException.
 */
package com.oplus.nearx.cloudconfig.datasource

internal class DataSourceManagerValidateLocalConfigs1(private val thisApply: List<*>,
                                                      private val dataSource: DataSourceManager,
                                                      private val callbackInlined: Function2<*, *, *>) : () -> Unit {
    override operator fun invoke() {
        throw (NullPointerException())
    }
}
