package com.oplus.nearx.cloudconfig.datasource

import com.oplus.nearx.net.NetworkClient
import handler.ConfigHandler
import policy.ConfigPolicy
import policy.DefaultConfigPolicy

/**
 * Builds the configs logic from the components registered on the manager,
 * falling back to defaults where a component is optional.
 */
internal class DataSourceManagerConfigsLogic2(
    private val dataSource: DataSourceManager
) : () -> ConfigsLogic? {
    override operator fun invoke(): ConfigsLogic? {
        val networkClient = dataSource.tasks.get(NetworkClient::class.java) ?: NetworkClient.defaultClient()
        val configHandler = dataSource.tasks.get(ConfigHandler::class.java)
        val configPolicy = dataSource.tasks.get(ConfigPolicy::class.java) ?: DefaultConfigPolicy()
        // The handler is the only required component; the network client and the policy fall back
        // to defaults.
        if (configHandler != null) {
            return ConfigsLogic(
                dataSource.dirConfig,
                dataSource.tasks.environment(),
                networkClient,
                configHandler,
                configPolicy
            )
        }
        // Without a config handler no logic is built, so callers must handle null.
        return null
    }
}
