/*
 * Builds price cards for a product, starting from taoKouLing when it is non-empty or otherwise
 * from a favorite URL looked up through FavoriteHelper. The lazily built priceSubject runs that
 * lookup once. It drops empty URLs in FavoriteUrlFilter, turns each remaining URL into cards
 * through FavoriteUrlToCards and getObservable, and replays those cards to every filterByCardId
 * caller. createObservable does the network part: it posts a DogPriceRequest, unwraps the response
 * and emits up to three cards, in the order coupon, price history and low price. Along the way
 * DirectScenesManager and DirectScenesManager2 are told about loading, failures and missing
 * results, depending on their current mode.
 */
package app.datasource

import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory
import app.sylabex.DirectScenesManager
import app.sylabex.DirectScenesManager2
import app.util2.Logger
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.repository.datasource.DogPriceBean
import com.coloros.sylabex.repository.datasource.DogPriceRequest
import com.coloros.sylabex.repository.helper.FavoriteHelper
import com.coloros.sylabex.repository.net.ApiServiceFactory
import com.coloros.sylabex.repository.net.ResponseBean
import com.coloros.sylabex.ui.web.WebViewActivity
import com.coloros.sylabex.util.showToast
import retrofit2.http.Body
import retrofit2.http.POST
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import io.reactivex.ObservableSource
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject

/**
 * mAppName goes into each DogPriceRequest and chooses the coupon deep link. A null or empty
 * taoKouLing makes priceSubject fall back to the favorite lookup.
 */
class DogPriceDataSource(
        private val mAppName: String,
        private val taoKouLing: String?
) : BaseDataSource<String>() {

    /**
     * Built once, on first access through filterByCardId; the favorite lookup and price request
     * start then, and every later caller shares the same subject, which replays the cards that
     * arrived before it subscribed.
     */
    private val priceSubject: ReplaySubject<CardUIInfo> by lazy {
        // The subject is handed out at once while the chain below fills it, so callers may
        // subscribe before any card exists.
        val subject = ReplaySubject.create<CardUIInfo>()
        // No scheduler is set before subscribe, so this block, including the latch wait, runs on
        // the thread that first touches priceSubject. That thread can be blocked for up to
        // queryTimeout seconds.
        Observable.create<String> { emitter ->
            if (taoKouLing.isNullOrEmpty()) {
                Logger.debug(getSourceName(), "dog price favorite")
                // queryFavorite is started with null, and its outcome is read back from
                // FavoriteHelper.latch and FavoriteHelper.findCallback rather than from a return
                // value.
                FavoriteHelper.queryFavorite(null)
                val favoriteLatch = FavoriteHelper.latch
                // The favorite result is used only when a latch exists and counts down within
                // queryTimeout seconds. A null latch is handled the same way as a timeout.
                if (favoriteLatch != null && favoriteLatch.await(FavoriteHelper.queryTimeout, TimeUnit.SECONDS)) {
                    // When a DirectScenesManager2 mode is active, a favorite whose title equals
                    // this fixed string stops here with a failure shown and no URL emitted.
                    if (DirectScenesManager2.currentMode.isNotEmpty() &&
                            "粉丝福利购" == FavoriteHelper.findCallback.favoriteInfo.mTitle) {
                        DirectScenesManager2.showFailure()
                        DirectScenesManager2.stopLoading()
                        return@create
                    }
                    // The URL may be empty; FavoriteUrlFilter deals with that case downstream.
                    emitter.onNext(FavoriteHelper.findCallback.favoriteInfo.mUrl)
                } else {
                    if (Logger.isDebugEnabled()) {
                        showToast("favorite time out")
                    }
                    // In compare_price mode a timeout only hides loading. An active
                    // DirectScenesManager2 mode instead shows a network error and returns before
                    // completing.
                    if ("compare_price" == DirectScenesManager.mode) {
                        DirectScenesManager.hideLoading()
                    }
                    Logger.debug(getSourceName(), "favorite time out")
                    if (DirectScenesManager2.currentMode.isNotEmpty()) {
                        DirectScenesManager2.showNetworkError()
                        DirectScenesManager2.stopLoading()
                        return@create
                    }
                }
            } else {
                Logger.debug(getSourceName(), "dog price taokouling")
                emitter.onNext(taoKouLing)
            }
            // Reached after a taoKouLing or a favorite URL was emitted, or after a timeout with no
            // DirectScenesManager2 mode. In that last case the subject completes with no cards.
            emitter.onComplete()
        }
                .filter(FavoriteUrlFilter(this))
                .flatMap(FavoriteUrlToCards(this))
                .subscribe(
                        SubjectNextConsumer(subject),
                        ErrorIgnoreConsumer,
                        { subject.onComplete() }
                )
        subject
    }

    /**
     * Every call shares the single lookup and request behind priceSubject instead of starting a
     * new one, and the first call is what triggers them.
     */
    fun filterByCardId(cardId: String): Observable<CardUIInfo> {
        return priceSubject.filter(CardIdFilter(cardId))
    }

    override fun getSourceName(): String = "DogPriceDataSource"

    /**
     * An empty param returns getEmptyObservable without sending any request; otherwise the POST is
     * subscribed on Schedulers.io().
     */
    override fun createObservable(param: String): Observable<CardUIInfo> {
        if (param.isEmpty()) {
            return getEmptyObservable()
        }
        val request = DogPriceRequest(param, mAppName)
        val apiService = ApiServiceFactory.otherClient().create(DogPriceApi::class.java)
        return apiService.getProductInfo(request)
                .subscribeOn(Schedulers.io())
                .filter { response ->
                    if (response.data == null && "compare_price" == DirectScenesManager.mode) {
                        Logger.debug(getSourceName(), "it.data is null")
                        DirectScenesManager.hideLoading()
                    }
                    if (DirectScenesManager2.currentMode.isNotEmpty()) {
                        DirectScenesManager2.handleResponse(response.code, response.data?.toString())
                        DirectScenesManager2.stopLoading()
                    }
                    response.data != null
                }
                .map(DogPriceUnwrapper)
                .flatMap { dogPriceBean ->
                    val cards = emptyList<CardUIInfo>().toMutableList()
                    // DecimalFormat("##.##") keeps at most two decimals and drops trailing zeros,
                    // so a coupon of 5.0 shows as "5" and 3.456 as "3.46" before being placed into
                    // the string resource.
                    dogPriceBean.coupon?.takeIf { it.click_url.isNotEmpty() || it.deeplink.isNotEmpty() }?.let { coupon ->
                        cards.add(CardUiFactory.createCard("bjg_coupon").also { card ->
                            card.content = SylaBexApplication.getInstance()
                                    .getString(2131820750, DecimalFormat("##.##").format(coupon.coupon))
                            card.url = coupon.click_url
                            // Unlike the other two cards, the coupon card takes its deep link from
                            // the coupon itself, chosen with mAppName.
                            card.deepLink = coupon.findDeepLink(mAppName)
                        })
                    }
                    // When detail is null the card is still added, with empty content.
                    dogPriceBean.priceTrend?.takeIf { it.link.isNotEmpty() || it.deeplink.isNotEmpty() }?.let { priceTrend ->
                        cards.add(CardUiFactory.createCard("bjg_his_price").also { card ->
                            card.content = if (priceTrend.detail == null) "" else SylaBexApplication.getInstance()
                                    .getString(2131820753, DecimalFormat("##.##").format(priceTrend.detail.min_pri))
                            card.url = priceTrend.link
                            // The price history and low price cards both set deepLink to
                            // WebViewActivity's class name, with url holding the page link.
                            card.deepLink = WebViewActivity::class.java.name
                        })
                    }
                    if (dogPriceBean.market == null && "compare_price" == DirectScenesManager.mode) {
                        Logger.debug(getSourceName(), "it.market is null")
                        DirectScenesManager.hideLoading()
                    }
                    // showNoResult does not stop emission; cards collected so far are still
                    // emitted below.
                    if (DirectScenesManager2.currentMode.isNotEmpty() && DirectScenesManager2.isResultMissing(dogPriceBean)) {
                        Logger.debug(getSourceName(), "info not found")
                        DirectScenesManager2.showNoResult()
                        DirectScenesManager2.stopLoading()
                    }
                    // The low price card carries no content, only url and deepLink.
                    dogPriceBean.market?.takeIf { it.link.isNotEmpty() || it.deeplink.isNotEmpty() }?.let { market ->
                        cards.add(CardUiFactory.createCard("bjg_low_price").also { card ->
                            card.url = market.link
                            card.deepLink = WebViewActivity::class.java.name
                        })
                    }
                    // Each collected card is emitted separately, so CardIdFilter tests single
                    // cards.
                    Observable.fromIterable(cards)
                }
    }

    /**
     * Only the favorite path can yield an empty URL, since taoKouLing is emitted only when
     * non-empty. Feedback for an empty URL goes to the first case that applies: compare_price
     * mode, then an active DirectScenesManager2 mode, then a debug toast.
     */
    private class FavoriteUrlFilter(private val owner: DogPriceDataSource) : Predicate<String> {
        override fun test(url: String): Boolean {
            if (url.isEmpty()) {
                Logger.debug(owner.getSourceName(), "favorite not get url")
                if ("compare_price" == DirectScenesManager.mode) {
                    DirectScenesManager.hideLoading()
                } else if (DirectScenesManager2.currentMode.isNotEmpty()) {
                    DirectScenesManager2.showNetworkError()
                    DirectScenesManager2.stopLoading()
                } else if (Logger.isDebugEnabled()) {
                    showToast("favorite not get url")
                }
            }
            return url.isNotEmpty()
        }
    }

    /**
     * Passes each surviving URL to getObservable inherited from BaseDataSource, and flatMap merges
     * the resulting cards into one stream.
     */
    private class FavoriteUrlToCards(private val owner: DogPriceDataSource) : Function<String, ObservableSource<out CardUIInfo>> {
        override fun apply(url: String): ObservableSource<out CardUIInfo> {
            return owner.getObservable(url)
        }
    }

    /**
     * Forwards each card into the replay subject, so later filterByCardId subscribers receive it
     * too.
     */
    private class SubjectNextConsumer(private val subject: ReplaySubject<CardUIInfo>) : Consumer<CardUIInfo> {
        override fun accept(card: CardUIInfo) {
            subject.onNext(card)
        }
    }

    /**
     * Receives errors from the priceSubject chain and discards them without logging.
     */
    private object ErrorIgnoreConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
        }
    }

    private class CardIdFilter(private val cardId: String) : Predicate<CardUIInfo> {
        override fun test(card: CardUIInfo): Boolean {
            // Only cards whose cardId equals the given id pass.
            return card.cardId == cardId
        }
    }

    /**
     * The !! is reached only after the filter in createObservable has dropped responses whose data
     * is null.
     */
    private object DogPriceUnwrapper : Function<ResponseBean<DogPriceBean>, DogPriceBean> {
        override fun apply(response: ResponseBean<DogPriceBean>): DogPriceBean {
            return response.data!!
        }
    }

    /**
     * Retrofit interface created on ApiServiceFactory.otherClient(); the DogPriceRequest is sent
     * as the POST body to this path.
     */
    interface DogPriceApi {
        @POST("/other/dogPrice/productInfo")
        fun getProductInfo(@Body request: DogPriceRequest): Observable<ResponseBean<DogPriceBean>>
    }
}
