/*
 * Fetches a download link for a named app from the app store proxy and caches it in the local
 * database for three hours. The result reaches an optional callback on the main thread. All work
 * runs in a coroutine on the IO dispatcher, and nothing happens when the music package is
 * installed.
 */
package app.datasource

import com.coloros.sylabex.repository.db.DirectDataBase
import com.coloros.sylabex.repository.db.daos.PrivilegeMarketBean
import com.coloros.sylabex.repository.net.ApiServiceFactory
import com.coloros.sylabex.repository.datasource.NLPRequestBean
import com.coloros.sylabex.util.CommonUtils

import app.util2.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrivilegeRepository {
    fun getToken(appName: String, fromApp: String, completion: ((PrivilegeMarketBean) -> Unit)?) {
        // Returns before any callback, so the caller gets no result at all in this case.
        if (CommonUtils.isPackageInstalled("com.heytap.music")) {
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            val localTimestamp = PrivilegeToken.getPrivilegeTokenExpireTimestamp()
            // 三小时内直接使用本地保存的结果
            if (System.currentTimeMillis() - localTimestamp < 3 * 60 * 60 * 1000) {
                val articleSummaries = DirectDataBase.getInstance().getArticleSummaryDao().getAll()
                // An empty cache inside the window also ends without a request or a callback.
                if (articleSummaries.isNullOrEmpty()) {
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    completion?.invoke(articleSummaries[0])
                }
                return@launch
            }

            val nlpRequestBean = NLPRequestBean(
                text = "",
                appId = fromApp,
                appName = appName,
            )
            val appStoreResult = try {
                val service = ApiServiceFactory.retrofit.create(AppStoreService::class.java)
                service.fetchAppStore(nlpRequestBean)
            } catch (e: Exception) {
                Logger.d("AppMarketMediaDataSource", "Download app request failed: ${e.message}")
                return@launch
            }
            val data = appStoreResult.data
            if (data == null || data.itemList.isNullOrEmpty()) {
                Logger.d("AppMarketMediaDataSource", "Download app result data is null or result list is nullOrEmpty")
                return@launch
            }
            appStoreResult.data?.itemList?.forEach { item ->
                val downloadUrl = item.detail?.downloadAction?.url
                val key = item.key
                // An item is skipped unless it has a download URL and its key equals the requested
                // app name.
                if (downloadUrl.isNullOrEmpty() || appName != key) {
                    Logger.d("AppMarketMediaDataSource", "Download app result data url is nullOrEmpty")
                    return@forEach
                }

                val privilegeBean = PrivilegeMarketBean(
                    downloadUrl = downloadUrl
                )

                // Each matching item is inserted, refreshes the timestamp and triggers the
                // callback, so several matches mean several rows and several calls.
                DirectDataBase.getInstance().getArticleSummaryDao().insert(privilegeBean)

                PrivilegeToken.setPrivilegeTokenExpireTimestamp(System.currentTimeMillis())

                withContext(Dispatchers.Main) {
                    completion?.invoke(privilegeBean)
                }
            }

        }
    }

    companion object {
        fun create(): PrivilegeRepository {
            return PrivilegeRepository()
        }
    }
}
