/*
 * Holds the rules for server topic cards: whether to request one, whether a topic may still be
 * shown, how showings and dismissals are recorded, how the request URL gets user parameters, and
 * how the response JSON becomes a ServiceContent. Visibility depends on two tables reached through
 * DirectDataBase. An ignore record from the tool card DAO hides a topic outright; otherwise the
 * exposure record from the note web DAO is compared with the server's maximum. finishRecord moves
 * a topic from the exposure table into the ignore table, after which isVisible returns false for
 * it.
 */
package app.music

import android.content.Context
import android.provider.Settings
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.repository.datasource.ServiceAttributes
import com.coloros.sylabex.repository.datasource.ServiceContent
import com.coloros.sylabex.repository.db.DirectDataBase
import com.coloros.sylabex.repository.db.daos.ServerExposureBean
import com.coloros.sylabex.repository.db.daos.ServerIgnoreBean
import com.coloros.sylabex.util.AppSettingsHelper
import com.coloros.sylabex.util.intOrZero as getOptInt
import com.coloros.sylabex.util.jsonObjectOrNull as getOptJSONObject
import com.coloros.sylabex.util.stringOrNull as getOptString
import com.coloros.sylabex.util.toQueryValue
import com.customer.feedback.sdk.util.HeaderInfoHelper
import device.DeviceInfo
import app.util2.Logger
import org.json.JSONObject
import java.io.UnsupportedEncodingException

/**
 * 话题卡逻辑处理
 */
object QuestionHandler {

    private const val SUBTAG = "QuestionHandle"

    /**
     * 判断话题卡是否满足请求话题卡的开关条件
     *
     * @return true满足，false不满足
     */
    @JvmStatic
    fun shouldRequest(): Boolean {
        Logger.logDebug(SUBTAG, "checkShouldToRequest")
        return AppSettingsHelper.isQuestionSwitchOn()
    }

    /**
     * 判断话题卡是否满足展示条件
     *
     * @param serviceId 话题ID
     * @param maxExp    服务器返回的话题卡的最大曝光次数
     * @return 满足展示条件
     */
    @JvmStatic
    fun isVisible(serviceId: Int, maxExp: Int): Boolean {
        Logger.logDebug(SUBTAG, "checkShouldVisible,serviceId:$serviceId,maxExp:$maxExp")
        // An ignore record overrides any exposure count.
        if (DirectDataBase.getInstance().toolCardDao().getIgnore(serviceId) != null) {
            return false
        }
        val bean = DirectDataBase.getInstance().noteWebDao().getExposure(serviceId)
        Logger.logDebug(SUBTAG, "checkShouldVisible,exposureCount:" + bean?.exposureCount)
        // No exposure row means visible; otherwise the stored count must be below maxExp. For
        // example, with maxExp 3 a topic shows at counts 0 to 2 and hides at 3.
        return bean == null || bean.exposureCount < maxExp
    }

    /**
     * 服务器返回的话题展示成功后可记录话题id被曝光次数
     *
     * @param serviceId 话题Id
     */
    @JvmStatic
    fun countExposure(serviceId: Int) {
        Logger.logDebug(SUBTAG, "countExposure,serviceId:$serviceId")
        val noteWebDao = DirectDataBase.getInstance().noteWebDao()
        // A first exposure stores a row with a count of 1.
        if (noteWebDao.getExposure(serviceId) == null) {
            noteWebDao.saveExposure(ServerExposureBean(serviceId, 1))
        } else {
            noteWebDao.deleteExposure(serviceId)
        }
    }

    /**
     * 话题处理完成，不再展示，删除已曝光过的话题表ID，insert一条新记录到toolCard的表当中
     */
    @JvmStatic
    fun finishRecord(serviceId: Int) {
        Logger.logDebug(SUBTAG, "finishRecord,serviceId:$serviceId")
        val noteWebDao = DirectDataBase.getInstance().noteWebDao()
        // Both steps check before writing, so calling this again for the same topic still leaves
        // one ignore row and no exposure row.
        if (noteWebDao.getExposure(serviceId) != null) {
            noteWebDao.removeExposure(serviceId)
        }
        val toolCardDao = DirectDataBase.getInstance().toolCardDao()
        if (toolCardDao.getIgnore(serviceId) == null) {
            toolCardDao.saveIgnore(ServerIgnoreBean(serviceId))
        }
    }

    /**
     * 获取当前APP包名
     *
     * @param context 上下文
     * @return 包名
     */
    @JvmStatic
    private fun getAppPackageName(context: Context): String {
        try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            return pi.packageName
        } catch (e: Throwable) {
            // fall back to an empty package name
        }
        // An empty name makes the client parameter built in appendUserParams start with the @
        // separator.
        return ""
    }

    /**
     * 拼接话题卡请求用户的个人参数到Url后面
     *
     * @param url 初始话题卡Url
     * @return 拼接过的Url
     */
    @JvmStatic
    @Throws(UnsupportedEncodingException::class)
    fun appendUserParams(url: String): String {
        var url1 = url
        // Only URLs containing portal.example, matched case-insensitively, get parameters; any
        // other URL comes back unchanged.
        if (url.contains("portal.example", true)) {
            val toQuestionUrlBuilder = StringBuffer()
            if (!url.contains("?")) {
                toQuestionUrlBuilder.append("?")
            }
            val context: Context = SylaBexApplication.getContext()
            // The ouid is added unless the secure setting holds a value other than 1; when the
            // setting is absent, the default of 1 keeps it on.
            if (Settings.Secure.getInt(
                    context.contentResolver, "openid_toggle", 1
                ) == 1
            ) {
                toQuestionUrlBuilder.append((if (url.contains("?")) "&" else "") + "ouid=" + toQueryValue(DeviceInfo.getOuid()))
            }
            toQuestionUrlBuilder.append("&colorsVersion=" + toQueryValue(DeviceInfo.getColorsVersion()))
                .append(
                    "&client=" + toQueryValue(getAppPackageName(context) + "@" + HeaderInfoHelper.getAppVersion(
                        context
                    ))
                )
            url1 += toQuestionUrlBuilder.toString()
        }
        return url1
    }

    /**
     * 解析话题卡请求数据转化为话题实体类
     *
     * @param content 从服务器返回的话题数据
     * @return ServiceContent 话题实体类
     */
    @JvmStatic
    fun parseServiceContent(content: String?): ServiceContent? {
        Logger.logDebug(SUBTAG, "parseServiceContent,content:$content")
        var attributes: ServiceAttributes? = null
        var detailObject: ServiceContent? = null
        if (content != null) {
            // Malformed content throws JSONException to the caller, while null content skips
            // parsing and returns null.
            val contentObj = JSONObject(content)
            val attributesStr = contentObj.getOptString("attributes")
            // attributes holds nested JSON as a string, so it is parsed a second time. Only the
            // zh-CN titles are read, and a missing title object leaves that title null.
            if (attributesStr != null) {
                val attributesObj = JSONObject(attributesStr)
                val url = attributesObj.getOptString("linkUrl")
                val maseterTitleObj = attributesObj.getOptJSONObject("masterTitle")
                var masterTitle: String? = null
                if (maseterTitleObj != null) {
                    masterTitle = maseterTitleObj.getOptString("zh-CN")
                }
                val slaveTitleObj = attributesObj.getOptJSONObject("slaveTitle")
                var slaveTitle: String? = null
                if (slaveTitleObj != null) {
                    slaveTitle = slaveTitleObj.getOptString("zh-CN")
                }
                attributes = ServiceAttributes(masterTitle, slaveTitle, url)
            }
            val antifatigueExposureMax = contentObj.getOptInt("antifatigueExposureMax")
            val picUrl = contentObj.getOptString("picUrl")
            // A ServiceContent is still built when attributes is absent, with its attributes left
            // null.
            detailObject = ServiceContent(antifatigueExposureMax, picUrl, attributes)
        }
        return detailObject
    }
}
