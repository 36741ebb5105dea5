package app.datasource

import android.graphics.Bitmap
import app.sylabex.CardUIInfo
import app.util2.Logger
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * A source of cards for one parameter (a text, a screenshot, the intent data ...). A source builds
 * its cards in [loadData] (or [createObservable]); callers take them from [getObservable], on the
 * io scheduler, where an error of the source ends its cards instead of the caller's stream.
 * The older sources answer through [loadCards]/[initObservable] and [fetchDogPrice] (RxJava 3).
 */
abstract class BaseDataSource<P> {

    open fun getSourceName(): String = javaClass.simpleName

    open val tag: String get() = getSourceName()

    open fun createObservable(param: P): Observable<CardUIInfo> = getEmptyObservable()

    open fun loadData(param: P): Observable<CardUIInfo> = createObservable(param)

    fun getObservable(param: P): Observable<CardUIInfo> {
        return loadData(param)
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext { e: Throwable ->
                Logger.error(getSourceName(), "load cards failed", e)
                getEmptyObservable()
            }
    }

    fun getEmptyObservable(): Observable<CardUIInfo> = Observable.empty()

    @Suppress("UNCHECKED_CAST")
    fun loadByImage(bitmap: Bitmap?): Observable<CardUIInfo> = getObservable(bitmap as P)

    @Suppress("UNCHECKED_CAST")
    fun loadByText(text: String): Observable<CardUIInfo> = getObservable(text as P)

    open fun loadCards(param: P): Observable<out CardUIInfo?> = initObservable(param)

    open fun initObservable(param: P): Observable<CardUIInfo> = getObservable(param)

    fun getDefaultObservable(): Observable<CardUIInfo> = getEmptyObservable()

    open fun fetchDogPrice(param: P): io.reactivex.rxjava3.core.Observable<CardUIInfo> = emptyCards()

    fun emptyCards(): io.reactivex.rxjava3.core.Observable<CardUIInfo> = io.reactivex.rxjava3.core.Observable.empty()

    fun load(param: P): io.reactivex.rxjava3.core.Observable<CardUIInfo> =
        fetchDogPrice(param).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
}
