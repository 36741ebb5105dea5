/*
 * Adapts the manager's trace lookup into a function value: invoking it with a config id returns
 * whatever dataSource.trace gives for that id.
 */
package com.oplus.nearx.cloudconfig.datasource

import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import java.util.concurrent.CopyOnWriteArrayList

internal class DataSourceManagerCopyAssetsConfigs1(private val dataSource: DataSourceManager,
                                                   private val successConfigs: CopyOnWriteArrayList<*>) : (String) -> ConfigTrace {
    override operator fun invoke(configId: String): ConfigTrace {
        return dataSource.trace(configId)
    }
}
