/*
 * Entry points for ability and info-collection queries. queryAbility records the call, then asks
 * the executor cache to run a new AbilityQueryExecutor. queryWithText goes through query with no
 * host package.
 */
package ability

import android.content.Context
import app.invoker.InvokerExtra
import infocollection.AbilityQueryExecutor
import infocollection.InfoCollectionStarter
import infocollection.QueryExecutorCache
import record.runResultRecord

object AbilityQuery {

    @JvmStatic
    fun queryAbility(context: Context, checkSdkVersion: Boolean): Int {
        runResultRecord(context, "queryAbility")
        // The checkSdkVersion flag reaches the executor only as its keySalt.
        return QueryExecutorCache.queryAbility(
            executor = AbilityQueryExecutor(context = context, keySalt = checkSdkVersion)
        )
    }

    @JvmStatic
    fun queryWithText(context: Context, packageName: String?, className: String?): Boolean {
        return query(context = context, hostPackage = null, extra = InvokerExtra(packageName, className))
    }

    @JvmStatic
    fun query(context: Context, hostPackage: String?, extra: InvokerExtra): Boolean {
        return InfoCollectionStarter(context, hostPackage).startInfoCollection(extra)
    }
}
