/*
 * Fetches search and tool cards from a remote service through Retrofit and RxJava. searchNlp posts
 * a normalized query and flattens the result list into one list of cards. That list holds an
 * optional segmentation card, the app and ad cards of each term, extra adx apps and custom info
 * cards, and filterBlockedApp removes apps whose package is installed. fetchToolCards picks one of
 * three endpoints by type and turns any error into a default ResponseBean. createObservable,
 * required by BaseDataSource, emits a single "empty" card.
 */
package app.datasource

import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory
import app.util2.Logger
import com.coloros.sylabex.repository.datasource.AppBean
import com.coloros.sylabex.repository.datasource.BaseRequestBean
import com.coloros.sylabex.repository.datasource.CustomInfo
import com.coloros.sylabex.repository.datasource.NLPRequestBean
import com.coloros.sylabex.repository.datasource.NLPResponseBean
import com.coloros.sylabex.repository.datasource.TermListResult
import com.coloros.sylabex.repository.datasource.ToolCardInfo
import com.coloros.sylabex.repository.net.ApiServiceFactory
import com.coloros.sylabex.repository.net.ResponseBean
import com.coloros.sylabex.ui.main.DirectIntentData
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.UserDataCollectionUtil
import com.coloros.sylabex.util.normalizeLines
import retrofit2.http.Body
import retrofit2.http.POST
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

class OnlineDataSource : BaseDataSource<DirectIntentData>() {

    override fun getSourceName(): String = "ColorOnlineDataSource"

    /**
     * Emits exactly one card of type "empty" and completes, whatever the param holds.
     */
    override fun createObservable(param: DirectIntentData): Observable<CardUIInfo> {
        return Observable.just<CardUIInfo>(CardUiFactory.createCard("empty"))
    }

    /**
     * type is sent as improvePlan in string form, so 2 becomes "2". Each call emits one list, an
     * empty list on error, or nothing when the response has no data.
     */
    fun searchNlp(query: String, fromApp: String, type: Int): Observable<List<CardUIInfo>> {
        val request = NLPRequestBean(query = normalizeLines(query), fromApp = fromApp, improvePlan = type.toString())
        val apiService = ApiServiceFactory.wisdomClient().create(WisdomApi::class.java)
        // The request runs on the Schedulers.io() scheduler; a response whose data is null is dropped
        // by NlpDataPresentFilter, so NlpDataUnwrapper's !! never sees null and the stream then
        // completes with no list emitted.
        return apiService.getNlpCards(request)
                .subscribeOn(Schedulers.io())
                .filter(NlpDataPresentFilter)
                .map(NlpDataUnwrapper)
                .map { nlpResponse ->
                    UserDataCollectionUtil.setLogId(nlpResponse.log_id)
                    // Cards are appended in this order: segmentation, then each term's apps and
                    // ads, then adx apps, then custom info. The final name filter keeps that
                    // order.
                    val resultCards = mutableListOf<CardUIInfo>()

                    // The segmentation card comes only from the first result and is skipped when
                    // isOverUAndNoPad(false) is true. The same check later drops every custom info
                    // card.
                    if (!CommonUtils.isOverUAndNoPad(false)) {
                        nlpResponse.result_list.getOrNull(0)?.divided_list?.let { dividedList ->
                            resultCards.add(CardUiFactory.createCard("segmentation_segment").also { it.data = dividedList })
                        }
                    }

                    val termResults = mutableListOf<TermListResult>().apply {
                        nlpResponse.result_list.forEach { addAll(it.term_list) }
                    }
                    // An app is kept only if it converts to a non-null card and filterBlockedApp
                    // accepts it; ad cards are added without either check.
                    termResults.forEach { term ->
                        term.app_list?.forEach { app ->
                            val card = app.toCardUIInfo()
                            if (card != null && filterBlockedApp(card)) resultCards.add(card)
                        }
                        term.ad_list?.forEach { ad ->
                            resultCards.add(ad.toCardUIInfo())
                        }
                    }

                    // adxList apps from every result go through the same installed-package check
                    // as term apps.
                    val adxApps = mutableListOf<AppBean>().apply {
                        nlpResponse.result_list.forEach { addAll(it.adxList) }
                    }
                    adxApps.forEach { app ->
                        app.toCardUIInfo()?.let { card ->
                            if (filterBlockedApp(card)) resultCards.add(card)
                        }
                    }

                    val customInfos = mutableListOf<CustomInfo>().apply {
                        nlpResponse.result_list.forEach { addAll(it.custom_info_list) }
                    }
                    customInfos.forEach { info ->
                        info.toCardUIInfo()?.let { card ->
                            if (!CommonUtils.isOverUAndNoPad(false)) resultCards.add(card)
                        }
                    }

                    // Any card with an empty name is dropped here, whichever group it came from.
                    resultCards.filter { it.name.isNotEmpty() }
                }
                .onErrorReturn { throwable ->
                    UserDataCollectionUtil.setCardResult(throwable.message.orEmpty())
                    Logger.error(getSourceName(), "zipObservable", throwable)
                    // After the failure is recorded and logged, an empty list is emitted and the
                    // stream completes normally, so subscribers never see the error.
                    emptyList<CardUIInfo>().toMutableList()
                }
    }

    /**
     * Returns false only for an AppBean whose detail has a package name that is installed, and
     * reports it with 0. An uninstalled package is reported with 1 and kept. Any other data, or a
     * missing detail or package name, keeps the card without a report.
     */
    private fun filterBlockedApp(card: CardUIInfo): Boolean {
        if (card.data is AppBean) {
            (card.data as AppBean).detail?.pkgName?.let { pkgName ->
                if (CommonUtils.isPackageInstalled(pkgName)) {
                    UserDataCollectionUtil.reportAppDownloadName(0, card.name)
                    return false
                }
                UserDataCollectionUtil.reportAppDownloadName(1, card.name)
            }
        }
        return true
    }

    /**
     * type 2 selects getPicCards, 3 selects getOtherTextCards, and any other value, such as 0 or
     * 1, selects getToolCards. Each call sends a new default BaseRequestBean.
     */
    fun fetchToolCards(type: Int): Observable<ResponseBean<List<ToolCardInfo>>> {
        val apiService = ApiServiceFactory.wisdomClient().create(WisdomApi::class.java)
        return when (type) {
            2 -> apiService.getPicCards()
            3 -> apiService.getOtherTextCards()
            else -> apiService.getToolCards()
        }.onErrorReturn(EmptyResponseOnError)
    }

    private object EmptyResponseOnError : Function<Throwable, ResponseBean<List<ToolCardInfo>>> {
        override fun apply(throwable: Throwable): ResponseBean<List<ToolCardInfo>> {
            // Subscribers receive a ResponseBean built with its defaults instead of the error.
            return ResponseBean()
        }
    }

    private object NlpDataPresentFilter : Predicate<ResponseBean<NLPResponseBean>> {
        override fun test(response: ResponseBean<NLPResponseBean>): Boolean {
            return response.data != null
        }
    }

    private object NlpDataUnwrapper : Function<ResponseBean<NLPResponseBean>, NLPResponseBean> {
        override fun apply(response: ResponseBean<NLPResponseBean>): NLPResponseBean {
            return response.data!!
        }
    }

    /**
     * Retrofit interface created on ApiServiceFactory.wisdomClient(). The three card endpoints
     * take an optional body that defaults to a new BaseRequestBean.
     */
    interface WisdomApi {
        @POST("/wisdom/screen/v2/nlpCard")
        fun getNlpCards(@Body request: NLPRequestBean): Observable<ResponseBean<NLPResponseBean>>

        @POST("/wisdom/v2/getToolCard")
        fun getToolCards(@Body request: BaseRequestBean = BaseRequestBean()): Observable<ResponseBean<List<ToolCardInfo>>>

        @POST("/wisdom/v2/getPicCard")
        fun getPicCards(@Body request: BaseRequestBean = BaseRequestBean()): Observable<ResponseBean<List<ToolCardInfo>>>

        @POST("/wisdom/v2/getOtherTextCard")
        fun getOtherTextCards(@Body request: BaseRequestBean = BaseRequestBean()): Observable<ResponseBean<List<ToolCardInfo>>>
    }
}
