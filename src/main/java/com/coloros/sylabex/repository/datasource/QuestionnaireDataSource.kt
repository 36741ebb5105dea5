/*
 * Fetches questionnaire service content from a signed POST endpoint and turns it into at most one
 * card. loadCards runs fetchQuestionnaire on the IO scheduler. NeedUpgradeFilter then drops
 * responses that are not a success or carry no content. CardInfoMapper picks the entry with the
 * highest serviceId and builds its card only if that entry's exposure limit allows it. Each
 * ServiceContentsInfo parses its content string lazily and shares that one parse between its
 * exposure limit and its card fields.
 */
package com.coloros.sylabex.repository.datasource

import app.datasource.BaseDataSource
import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory
import app.music.QuestionHandler
import app.util2.SignatureUtil as SignUtils
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.net.ApiServiceFactory
import com.coloros.sylabex.repository.net.KeysetProvider
import com.coloros.sylabex.ui.web.WebViewActivity
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.google.gson.Gson
import java.io.UnsupportedEncodingException
import java.util.Comparator
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

class QuestionnaireDataSource : BaseDataSource<String>() {
    override fun getSourceName() = "QuestionnaireDataSource"

    /**
     * 请求问卷服务信息
     */
    fun fetchQuestionnaire(): Observable<BaseQuestionnaireResponse> {
        val qstRequestBody = QSTRequestBody("030301", null, null)
        // Seconds, not milliseconds; the same value goes into the ts header and into the
        // signature, so both must come from this single read.
        val timestamp = System.currentTimeMillis() / 1000
        // This JSON is used only to compute the signature; the request sends the qstRequestBody
        // object, which Retrofit serializes with its own converter.
        val bodyJson = Gson().toJson(qstRequestBody)
        return ApiServiceFactory.getRetrofit()
            .create(QuestionnaireApi::class.java).fetchContent(
                KeysetProvider.getAppId(), timestamp,
                SignUtils.sign(
                    KeysetProvider.getAppId(),
                    KeysetProvider.getAppSecret(),
                    timestamp, bodyJson
                ), qstRequestBody
            )
    }

    /**
     * If the filter rejects the response, the stream completes without emitting, so no card is
     * produced, not even the empty one.
     */
    override fun loadCards(key: String): Observable<CardUIInfo?> {
        return fetchQuestionnaire()
            .subscribeOn(Schedulers.io())
            .filter(NeedUpgradeFilter)
            .map(CardInfoMapper)
    }

    /**
     * 请求问卷
     */
    @androidx.annotation.Keep
    data class QSTRequestBody(
        val moduleId: String = "",
        val serviceInfo: ServiceInfo? = null,
        val timestamp: String? = null,
    )

    /**
     * 问卷服务信息
     *
     * @property data 问卷服务信息
     */
    @androidx.annotation.Keep
    data class BaseQuestionnaireResponse(
        val code: Int = 0,
        val data: QSTData? = null,
    ) {
        /**
         * Only an outer code of exactly 200 counts as success; NeedUpgradeFilter drops every other
         * response.
         */
        fun isSuccess() = code == 200
    }

    @androidx.annotation.Keep
    data class QSTData(
        val code: Int = 0,
        val moduleId: String? = null,
        val timestamp: Long = 0,
        val serviceContentsInfos: List<ServiceContentsInfo>? = null,
    ) {
        /**
         * True only when the inner code is 0 and at least one content entry exists; a null list
         * and an empty list both give false.
         */
        fun isNeedUpgrade(): Boolean {
            return code == 0 && serviceContentsInfos?.isNotEmpty() == true
        }
    }

    @androidx.annotation.Keep
    data class ServiceContentsInfo(
        val serviceId: Int = 0,
        val version: Int = 0,
        val content: String? = null,
    ) {
        /**
         * Parsed on first access and cached, so expMax and toCardUIInfo reuse one result; a null
         * parse makes expMax 0 and toCardUIInfo return null.
         */
        private val serviceContent: ServiceContent? by lazy { QuestionHandler.parseServiceContent(content) }

        /**
         *  最大曝光
         */
        val expMax: Int
            get() {
                return serviceContent?.antifatigueExposureMax ?: 0
            }

        /**
         * 将 content 解析成 uiInfo
         */
        @Throws(UnsupportedEncodingException::class)
        fun toCardUIInfo(): CardUIInfo? {
            return serviceContent?.let {
                val title: String = it.attributes?.masterTitle ?: ""
                val jumpLink: String = it.attributes?.linkUrl ?: ""
                val image: String = it.picUrl ?: ""
                val slaveTitle: String = it.attributes?.slaveTitle ?: ""
                // Title, link and image are required; a missing subtitle only leaves the summary
                // empty.
                if (title.isEmpty() || jumpLink.isEmpty() || image.isEmpty()) return null
                CardUIInfo(
                    "questionnaire",
                    title,
                    summary = slaveTitle,
                    image = image,
                    jumpLink = QuestionHandler.appendUserParams(jumpLink),
                    className = WebViewActivity::class.java.name,
                    serviceId = serviceId
                )
            }
        }
    }

    /**
     * 服务信息
     *
     * @property serviceId 服务id
     * @property version 服务版本
     */
    @androidx.annotation.Keep
    data class ServiceInfo(val serviceId: String = "", val version: Int = 0)

    /**
     * 请求Api
     */
    interface QuestionnaireApi {
        @POST("/operate_service/{appId}/v3/prod/get_content")
        fun fetchContent(
            @Path("appId") appId: String, @Header("ts") timestamp: Long,
            @Header("sign") sign: String, @Body request: QSTRequestBody
        ): Observable<BaseQuestionnaireResponse>
    }

    object NeedUpgradeFilter : Predicate<BaseQuestionnaireResponse> {
        override fun test(it: BaseQuestionnaireResponse) =
            it.isSuccess() && it.data?.isNeedUpgrade() == true
    }

    /**
     * 取 serviceId 最大的问卷服务，未超过曝光限制时生成问卷卡片，否则返回空卡片
     */
    object CardInfoMapper : Function<BaseQuestionnaireResponse, CardUIInfo?> {
        @Throws(UnsupportedEncodingException::class)
        override fun apply(it: BaseQuestionnaireResponse): CardUIInfo? {
            // Starts as the empty card, which is returned whenever no questionnaire card gets
            // built.
            var cardUIInfo = CardUiFactory.createCard("empty")
            it.data?.serviceContentsInfos?.let { infos ->
                if (infos.isNullOrEmpty()) return@let
                // The list is sorted by serviceId in descending order and only the first entry is
                // tried. For ids 3, 7 and 5, only entry 7 is checked, and if it fails the others
                // are not used.
                val sorted = infos.sortedWith(ServiceIdComparator())
                var infoIndex = 0
                val maxExpCount = sorted[infoIndex].expMax
                // An exposure limit of 0, which is also the value when the content fails to parse,
                // skips the card without asking QuestionHandler.
                if (maxExpCount > 0 && QuestionHandler.isVisible(
                        sorted[infoIndex].serviceId,
                        maxExpCount
                    )
                ) {
                    sorted[infoIndex].toCardUIInfo()?.also {
                        // Exposure is counted and reported only when a card was actually built, so
                        // entries with incomplete fields do not use up the limit.
                        QuestionHandler.countExposure(sorted[infoIndex].serviceId)
                        UserDataCollectionUtil.reportQuestionnaireExposure(it)
                        cardUIInfo = it
                    }
                    cardUIInfo.image =
                        if (CommonUtils.isOverUAndNoPad(false)) R.drawable.img_questionnaire_bg else cardUIInfo.image
                }
            }
            return cardUIInfo
        }

        private class ServiceIdComparator : Comparator<ServiceContentsInfo> {
            override fun compare(o1: ServiceContentsInfo, o2: ServiceContentsInfo): Int {
                // The arguments are swapped so that the larger serviceId sorts first.
                return compareValues(o2.serviceId, o1.serviceId)
            }
        }
    }

    companion object
}
