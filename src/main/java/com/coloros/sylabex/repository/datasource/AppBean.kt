package com.coloros.sylabex.repository.datasource

import app.sylabex.CardUIInfo
import app.sylabex.SearchRepository
import app.util2.ReportManager
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.UserDataCollectionUtil
import androidx.annotation.Keep

@Keep
data class AppBean(
    val appType: Int = 0,
    val checksum: String = "",
    val description: String = "",
    val iconUrl: String = "",
    val id: Int = 0,
    val md5: String = "",
    val name: String = "",
    val onlineTime: Long = 0,
    val pkgName: String = "",
    val size: Int = 0,
    val state: Int = 0,
    val url: String = "",
    val vCode: Int = 0,
    val vId: Int = 0,
    val vName: String = "",
    val rank_score: Double = 0.0,
    val actionParam: ActionParam? = null,
    val cardType: Int = 0,
    val code: String = "",
    val detail: Detail? = null,
    val key: String = "",
    val type: Int = 0,
    val exposeUrls: List<String>? = null,
    val clickUrls: List<String>? = null,
) {
    private val TAG = "App"

    /**
     * Runs only when exposeUrls is non-null; an empty list still reaches pingUrls and the expose
     * report.
     */
    fun expose() {
        this.exposeUrls?.run {
            ReportManager.pingUrls(this)
            UserDataCollectionUtil.reportAppExpose()
        }
    }


    /**
     * When clickUrls is null nothing is pinged; unlike expose, no user-data report is made here.
     */
    fun click() {
        this.clickUrls?.run {
            ReportManager.pingUrls(
                this,
                true,
                true
            )
        }

    }

    fun toCardUIInfo(): CardUIInfo {
        // With detail present, the card takes detail's icon URL and its download action URL.
        // Wherever isOverUAndNoPad(false) holds, a bundled drawable replaces the icon in both
        // branches.
        val cardUIInfo = detail?.run {
            CardUIInfo(
                "app_name_download",
                name,
                name,
                if (CommonUtils.isOverUAndNoPad(false)) com.coloros.sylabex.R.drawable.ic_common_icon else this.iconUrl,
                downloadAction.url,
                cardType = 1
            )
        }
            ?: CardUIInfo(
                "app_name_kapp",
                name,
                description,
                if (CommonUtils.isOverUAndNoPad(false)) com.coloros.sylabex.R.drawable.ic_common_icon else iconUrl,
                "hap://app/$pkgName",
                cardType = 1
            )
        // Parse-image intents raise the base to 200, so a rank_score of 3.5 gives a sortNum of
        // 203.5 instead of 3.5.
        val sortNum = if (SearchRepository.getIntentData().isParseImage()) 200 else 0
        cardUIInfo.sortNum = (sortNum + rank_score).toDouble()
        cardUIInfo.data = this
        return cardUIInfo
    }
}
