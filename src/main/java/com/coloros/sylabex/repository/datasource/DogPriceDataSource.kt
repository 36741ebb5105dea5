/*
 * Turns a product reference into price cards. When no keyword is given, it waits for the favorite
 * lookup and takes the favorite item's URL; otherwise it takes the keyword as is. That string is
 * passed to load, and fetchDogPrice sends it with the app name to the productInfo endpoint, then
 * builds up to three cards from the response's coupon, priceTrend and market parts. The cards feed
 * one shared subject, which observeCard narrows to a single card id, while failures are reported
 * to DirectScenesManager in compare_price mode and to ShoppingManager when a shopping mode is set.
 */
package com.coloros.sylabex.repository.datasource

import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.CardTemplateRegistry
import app.sylabex.CardUIInfo
import com.coloros.sylabex.repository.DirectScenesManager
import com.coloros.sylabex.repository.ShoppingManager
import com.coloros.sylabex.repository.helper.FavoriteHelper
import com.coloros.sylabex.repository.net.ResponseBean
import com.coloros.sylabex.repository.net.RetrofitUtil
import com.coloros.sylabex.ui.web.WebViewActivity
import app.util2.Logger as LogUtil
import com.coloros.sylabex.util.showToast

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

import kd.h_2

/**
 * mAppName goes into every request and into the coupon deep link; a non-empty keyword skips the
 * favorite lookup.
 */
class DogPriceDataSource(
    private val mAppName: String,
    private val keyword: String?
) : BaseDataSource<String>() {


    override val tag: String
        get() = "DogPriceDataSource"

    /**
     * Being lazy, this block runs once, on first access, so every observeCard caller shares the
     * same subject and its results.
     */
    private val favoriteToDogPrice: be.a_2<CardUIInfo> by lazy {
        val subject = be.a_2.R<CardUIInfo>()
        h_2.d<String> { emitter ->

            if (keyword.isNullOrEmpty()) {
                LogUtil.debug(tag, "dog price favorite")

                // Starts the favorite request; its result is read through getFavoriteResult only
                // after the latch opens.
                FavoriteHelper.requestFavorite(null)
                // 等待查找收藏的结果，超时则按失败处理
                val isFinished = FavoriteHelper.getLatch()?.await(FavoriteHelper.getTimeoutSeconds(), TimeUnit.SECONDS)
                if (isFinished == true) {
                    // In shopping mode, an item whose title equals this fixed string is reported
                    // as an unknown error and its URL is never emitted.
                    if (ShoppingManager.getShoppingMode().isNotEmpty()
                        && "\u7c89\u4e1d\u798f\u5229\u8d2d" == FavoriteHelper.getFavoriteResult().getItem().mTitle
                    ) {
                        ShoppingManager.showUnknownError()
                        ShoppingManager.stopLoading()
                        // Returning here skips the onComplete call at the end of this block.
                        return@d
                    }
                    emitter.onNext(FavoriteHelper.getFavoriteResult().getItem().mUrl)
                } else {
                    if (LogUtil.isDebugEnabled()) {
                        showToast("favorite time out")
                    }
                    if ("compare_price" == DirectScenesManager.getMode()) {
                        DirectScenesManager.finishLoading()
                    }
                    LogUtil.debug(tag, "favorite time out")

                    // Outside shopping mode, a timeout emits nothing and falls through to
                    // onComplete.
                    if (ShoppingManager.getShoppingMode().isNotEmpty()) {
                        ShoppingManager.showGenericError()
                        ShoppingManager.stopLoading()
                        return@d
                    }
                }
            } else {
                // 命中 taokouling 指令，直接开始执行查价
                LogUtil.debug(tag, "dog price taokouling")
                // keyword is non-empty on this branch, so the smart cast lets it be emitted as a
                // String.
                emitter.onNext(keyword)
            }
            emitter.onComplete()
        }.k {
            // An empty URL gets one report: DirectScenesManager in compare_price mode, else
            // ShoppingManager in shopping mode, else a toast only when debug logging is enabled.
            if (it.isEmpty()) {
                LogUtil.debug(tag, "favorite not get url")
                if ("compare_price" == DirectScenesManager.getMode()) {
                    DirectScenesManager.finishLoading()
                } else if (ShoppingManager.getShoppingMode().isNotEmpty()) {
                    ShoppingManager.showGenericError()
                    ShoppingManager.stopLoading()
                } else {
                    if (LogUtil.isDebugEnabled()) {
                        showToast("favorite not get url")
                    }
                }
            }
            it.isNotEmpty()
        }.l {
            load(it)
        }.H(
            {
                // Each card produced by the chain is pushed into the shared subject.
                subject.onNext(it)
            },
            {

            },
            {
                subject.onComplete()
            }
        )
        subject
    }

    /**
     * Callers receive only the cards whose cardId equals the given id.
     */
    fun observeCard(cardId: String): h_2<CardUIInfo> {
        return favoriteToDogPrice.k {
            it.cardId == cardId
        }
    }

    override fun fetchDogPrice(param: String): h_2<CardUIInfo> {
        // An empty param returns emptyCards without any network request.
        if (param.isEmpty()) return emptyCards()
        return RetrofitUtil.getSimpleInstance().b(DogPriceApi::class.java)
            .fetchProductInfo(DogPriceRequest(param, mAppName))
            .J(ae.a_2.b())
            .k {
                // A null data body ends the compare_price loading state, and this lambda returns
                // false for it.
                if (it.data == null) {
                    if ("compare_price" == DirectScenesManager.getMode()) {
                        LogUtil.debug(tag, "it.data is null")
                        DirectScenesManager.finishLoading()
                    }
                }
                // In shopping mode, every response, with or without data, goes to handleResponse
                // and loading is stopped.
                if (ShoppingManager.getShoppingMode().isNotEmpty()) {
                    ShoppingManager.handleResponse(it.code, it.data?.toString())
                    ShoppingManager.stopLoading()
                }
                it.data != null
            }
            .u { it.data!! }
            .l {
                // Cards are added in a fixed order of coupon, price history, then market, each
                // only when it has a link or a deep link.
                val list = emptyList<CardUIInfo>().toMutableList()
                it.coupon?.let { coupon ->
                    if (coupon.click_url.isNotEmpty() || coupon.deeplink.isNotEmpty()) {
                        CardTemplateRegistry.createCard("bjg_coupon").run {
                            // DecimalFormat "##.##" keeps at most two decimals and drops trailing
                            // zeros, so 12.50 becomes "12.5" and 10.0 becomes "10".
                            content = SylaBexApplication.getContext().getString(
                                R.string.delivery_bjg_coupon,
                                DecimalFormat("##.##").format(coupon.coupon)
                            )
                            url = coupon.click_url
                            // Unlike the other two cards, the coupon deep link comes from
                            // findDeepLink with the app name.
                            deepLink = coupon.findDeepLink(mAppName)
                            list.add(this)
                        }
                    }
                }
                it.priceTrend?.let { price ->
                    if (price.link.isNotEmpty() || price.deeplink.isNotEmpty()) {
                        CardTemplateRegistry.createCard("bjg_his_price").run {
                            // With no detail, the content is the empty string rather than a
                            // formatted minimum price.
                            content = price.detail?.let { priceDetail ->
                                SylaBexApplication.getContext().getString(
                                    R.string.delivery_his_coupon,
                                    DecimalFormat("##.##").format(priceDetail.min_pri)
                                )
                            } ?: ""
                            url = price.link
                            // deepLink holds the WebViewActivity class name rather than a URI.
                            deepLink = WebViewActivity::class.java.name
                            list.add(this)
                        }
                    }
                }
                // A missing market part ends compare_price loading, yet the coupon and
                // price-history cards already built are still returned.
                if (it.market == null) {
                    if ("compare_price" == DirectScenesManager.getMode()) {
                        LogUtil.debug(tag, "it.market is null")
                        DirectScenesManager.finishLoading()
                    }
                }

                // A no-result report here does not stop the list from being returned.
                if (ShoppingManager.getShoppingMode().isNotEmpty()
                    && ShoppingManager.isMissingResult(it)
                ) {
                    LogUtil.debug(tag, "info not found")
                    ShoppingManager.onNoResult()
                    ShoppingManager.stopLoading()
                }
                it.market?.let { market ->
                    if (market.link.isNotEmpty() || market.deeplink.isNotEmpty()) {
                        CardTemplateRegistry.createCard("bjg_low_price").run {
                            this.url = market.link
                            deepLink = WebViewActivity::class.java.name
                            list.add(this)
                        }
                    }
                }
                // The list is empty when no part had a link or a deep link.
                h_2.r(list)
            }
    }

    /**
     * Declares the productInfo call, which takes a DogPriceRequest and yields a ResponseBean
     * wrapping DogPriceBean.
     */
    interface DogPriceApi {
        @gh.o_2("/other/dogPrice/productInfo")
        fun fetchProductInfo(@gh.a_2 request: DogPriceRequest): h_2<ResponseBean<DogPriceBean>>
    }

}
