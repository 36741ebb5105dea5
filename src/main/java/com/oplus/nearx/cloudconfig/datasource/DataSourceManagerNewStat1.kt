/*
 * Forwards each message it receives to the manager's outputMessage, tagged with "TASK".
 */
package com.oplus.nearx.cloudconfig.datasource

internal class DataSourceManagerNewStat1(private val dataSource: DataSourceManager) : (String) -> Unit {
    override operator fun invoke(it: String) {
        dataSource.outputMessage(it, "TASK")
    }
}
