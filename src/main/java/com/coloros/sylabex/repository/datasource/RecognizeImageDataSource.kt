/*
 * Builds a recognition card from a screenshot by running image recognition and wrapping its
 * result. initObservable crops the screenshot on an IO scheduler, then blocks until the recognizer
 * returns. A missing result, or one classified as barcode or document, becomes an empty
 * CardUIInfo; other results become the card created for tag, with the result as its data. Devices
 * without picture recognition get the default observable.
 */
package com.coloros.sylabex.repository.datasource

import android.annotation.SuppressLint
import com.coloros.sylabex.SylaBexApplication
import app.datasource.BaseDataSource
import app.sylabex.CardUiFactory
import app.sylabex.CardUIInfo
import com.coloros.sylabex.repository.recognizeimage.bean.ObjectData
import com.coloros.sylabex.ui.main.DirectIntentData
import app.recognizeimage.RecognizeImageViewModel
import app.util2.Logger as AppLogger
import app.util2.BitmapUtils
import com.coloros.sylabex.util.CommonUtils
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * 识屏直出图像识别方案调用DataSource
 */
@SuppressLint("CheckResult")
class RecognizeImageDataSource : BaseDataSource<DirectIntentData>() {


    override fun initObservable(param: DirectIntentData): Observable<CardUIInfo> {
        if (!CommonUtils.isPictureRecognitionSupported()) {
            return getDefaultObservable()
        }
        // The emitted 1 is only a trigger; map ignores it and does all the work on the IO thread.
        return Observable.just(1)
            .onTerminateDetach()
            .subscribeOn(Schedulers.io())
            .map(object : Function<Int, CardUIInfo> {
                override fun apply(integer: Int): CardUIInfo {
                    return runBlocking {
                        val bitmap = BitmapUtils.cropToVisibleArea(param.screenShotBitmap)
                        // When cropping yields null, the lazy message block returns an empty
                        // CardUIInfo from runBlocking, so recognition is skipped.
                        requireNotNull(bitmap) {
                            return@runBlocking CardUIInfo()
                        }
                        var resultData: ObjectData? = null

                        // await only waits for recognize to return; resultData stays null unless
                        // the listener was called before that.
                        async {
                            RecognizeImageViewModel().let {
                                it.resultListener = { result -> resultData = result }
                                it.recognize(SylaBexApplication.appContext, bitmap, false)
                            }
                        }.await()

                        AppLogger.i("TtsHelper", "RecognizeImageDataSource bitmap type： " + mapClassify(resultData?.classify))

                        // In mapClassify, 0 and 1 are BAR_CODE and DOCUMENT. For example, classify
                        // 2 (PRODUCT) gives a card, while 0 gives an empty one.
                        if (resultData == null || (resultData?.classify == 0 || resultData?.classify == 1)) {
                            CardUIInfo()
                        } else {
                            CardUiFactory.createCard(tag).apply { data = resultData }
                        }
                    }
                }
            })
            .onTerminateDetach()
    }

    /**
     * Turns classify into a name for logging; null and unlisted values give COMMON.
     */
    private fun mapClassify(integer: Int?) = when (integer) {
        0 -> "BAR_CODE"
        2 -> "PRODUCT"
        -1 -> "NO_OBJECT"
        1 -> "DOCUMENT"
        else -> "COMMON"
    }

    /**
     * Passed to CardUiFactory.createCard to choose the card built for a result.
     */
    override val tag: String get() {
        return "identify_items_in_picture"
    }
}
