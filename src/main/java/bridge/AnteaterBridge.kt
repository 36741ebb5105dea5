package bridge

import com.heytap.addon.direct.OplusDirectFindCallback
import com.oplus.direct.OplusDirectFindCmds
import com.oplus.favorite.OplusFavoriteHelper
import app.sylabex.SearchRepository
import org.json.JSONObject

/** Asks the OS page crawler for the favourite (title and link) of the triggered app's page. */
object AnteaterBridge {
    @JvmStatic
    fun crawl(callback: OplusDirectFindCallback) {
        val command = JSONObject()
            .put("cmd", OplusDirectFindCmds.FIND_FAVORITE.toString())
            .put("package_name", SearchRepository.intentData.mAppName)
            .toString()
        OplusFavoriteHelper.startCrawl(callback.oplusDirectFindCallback, command)
    }
}
