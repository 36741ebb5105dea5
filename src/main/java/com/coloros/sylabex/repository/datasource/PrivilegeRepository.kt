/*
 * Fetches a download URL for a given app from the app store service and hands it to a callback on
 * the main thread. getToken returns at once when a particular package is installed. Otherwise it
 * runs on an IO coroutine: while the last request time in PrivilegeCache is recent, it delivers
 * the first stored bean; otherwise it calls the network, stores each matching URL in the database
 * and refreshes that time. The database table and PrivilegeCache together are the cache that the
 * next call reads.
 */
package com.coloros.sylabex.repository.datasource

import app.datasource.AppStoreService
import com.coloros.sylabex.repository.db.DirectDataBase
import com.coloros.sylabex.repository.db.daos.PrivilegeMarketBean
import com.coloros.sylabex.repository.net.RetrofitUtil
import app.util2.Logger as AppLogger
import com.coloros.sylabex.util.CommonUtils as OsVersionUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrivilegeRepository {

    companion object Factory {

        /**
         * Returns a new instance on every call; no shared instance is kept.
         */
        fun create(): PrivilegeRepository {
            return PrivilegeRepository()
        }
    }

    /**
     * The callback may be null, and results are still fetched and stored. Nothing is delivered
     * when the package check returns early, the stored table is empty, the request throws, or no
     * item matches.
     */
    fun getToken(appName: String, fromApp: String, callback: ((PrivilegeMarketBean) -> Unit)?) {
        if (OsVersionUtil.isPackageInstalled("com.heytap.music")


        ) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            // Cached token is reused for 3 hours
            if (System.currentTimeMillis() - PrivilegeCache.getLastTime() < 10800000L) {
                // Inside the time window an empty table delivers nothing and makes no request, so
                // the callback stays silent until the window ends.
                val beans = DirectDataBase.getInstance().privilegeDao().getAllPrivilegeMarkets()
                if (beans != null && beans.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        callback?.invoke(beans[0])
                    }
                }

            } else {
                val requestBean = NLPRequestBean(
                    query = "",
                    fromApp = fromApp,
                    appName = appName
                )
                val appStoreService =
                    RetrofitUtil.instance.create(AppStoreService::class.java)
                val response = try {
                    // A thrown request is logged and ends the coroutine without calling the
                    // callback or updating the timestamp.
                    appStoreService.fetchAppStore(requestBean)
                } catch (e: Exception) {
                    AppLogger.d("AppMarketMediaDataSource", "Download app request failed: ${e.message}")
                    return@launch
                }
                if (response.data == null || response.data?.itemList.isNullOrEmpty()
                ) {
                    AppLogger.d(
                        "AppMarketMediaDataSource",
                        "Download app result data is null or result list is nullOrEmpty"
                    )

                } else {
                    if (response.data?.itemList != null) {
                        for (itemListBean in response.data?.itemList!!) {
                            val downloadUrl = itemListBean.detail?.downloadAction?.url
                            val appKey = itemListBean.key
                            // Only items whose key equals appName and whose URL is non-empty are
                            // used. For example, with appName "x", an item keyed "y" is skipped
                            // even if its URL is valid.
                            if (downloadUrl == null || downloadUrl.isEmpty() || appName != appKey
                            ) {
                                AppLogger.d(
                                    "AppMarketMediaDataSource",
                                    "Download app result data url is nullOrEmpty"
                                )
                            } else {
                                val privilegeMarketBean =
                                    PrivilegeMarketBean(url = downloadUrl)
                                // The timestamp is set only after an insert, so an empty or
                                // unmatched response sends the next call to the network again.
                                // Each matching item inserts a row and invokes the callback in
                                // turn.
                                DirectDataBase.getInstance().privilegeDao().insertPrivilegeMarket(privilegeMarketBean)
                                //设置最后请求时间戳
                                PrivilegeCache.setLastTime(System.currentTimeMillis())
                                withContext(Dispatchers.Main) {
                                    callback?.invoke(privilegeMarketBean)
                                }

                            }
                        }
                    }
                }
            }
        }
    }
}
