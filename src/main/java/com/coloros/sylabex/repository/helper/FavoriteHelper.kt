package com.coloros.sylabex.repository.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import bridge.AnteaterBridge
import app.sylabex.CardUIInfo
import com.coloros.sylabex.util.getBooleanExtraSafe
import com.heytap.addon.direct.OplusDirectFindCallback
import com.heytap.addon.direct.OplusDirectFindResult
import app.util2.Logger
import page.PageResult
import java.util.concurrent.TimeUnit

object FavoriteHelper {

    class PermissionReceiver(
        private val view: View,
        private val cardInfo: CardUIInfo
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val hasPermission = intent.getBooleanExtraSafe("hasPermission", false)
            if (hasPermission) {
                FavoriteHelper.applyFavoriteStateStatic(view, cardInfo, false)
            }
            Logger.info("FavoriteHelper", "hasPermission  $hasPermission")
            FavoriteHelper.unregisterPermissionReceiverStatic()
        }
    }



    // Crawls again when the latch is not released within 1.5 seconds.
    object CrawlRetryTask : () -> Unit {
        override fun invoke() {
            val latchVal = FavoriteHelper.getLatch()
            if (latchVal != null && !latchVal.await(1500, TimeUnit.MILLISECONDS)) {
                Logger.info("FavoriteHelper", "retry crawl")
                AnteaterBridge.crawl(FavoriteHelper.getFindCallback())
            }
        }
    }

    class SaveFavoriteLambda(
        private val appName: String,
    ) : (PageResult) -> Unit {

        override fun invoke(it: PageResult) {
            saveFavorite(it)
        }

        private fun saveFavorite(it: PageResult) {
            FavoriteHelper.getFindCallback().save(appName, it)
        }
    }

    class SaveFavoriteAction(
        private val appName: String,
    ) : (PageResult) -> Unit {

        override fun invoke(it: PageResult) {
            saveFavorite(it)
        }

        private fun saveFavorite(it: PageResult) {
            FavoriteHelper.getFindCallback().save(appName, it)
        }
    }

    class FavoriteFindCallback : OplusDirectFindCallback() {
        override fun onDirectInfoFound(result: OplusDirectFindResult?) {
            val bundle = result?.bundle
                Logger.info(
                    "FavoriteHelper",
                    "StartSave onDirectInfoFound ${bundle?.getString(OplusDirectFindResult.EXTRA_ERROR) ?: "null"}"
                )
        }
    }
}
