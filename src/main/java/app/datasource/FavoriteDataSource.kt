/*
 * Produces the favorite card for a screenshot bitmap. A background lookup signals through a latch,
 * and its result is raced against a ten-second timer. Only valid beans become a card. The card's
 * label and icon depend on whether the notes app supports collection and, for the icon, on the
 * CommonUtils device check.
 */
package app.datasource

import android.graphics.Bitmap

import app.music.FavoriteNoteHelper
import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory
import app.util2.Logger

import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.R
import com.coloros.sylabex.repository.helper.FavoriteBean
import com.coloros.sylabex.repository.helper.FavoriteHelper
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil

import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

class FavoriteDataSource : BaseDataSource<Bitmap?>() {

    private val name = "FavoriteDataSource"
    /**
     * Seconds before the timer in loadData completes the stream; a lookup that has not emitted by
     * then yields no card.
     */
    private val timeoutSeconds = 10L

    override fun getSourceName(): String = name

    override fun loadData(param: Bitmap?): Observable<CardUIInfo> {
        val isCollectionSupported = FavoriteNoteHelper.getNotesAppSupportedCollection(SylaBexApplication.getAppContext())

        val source = Observable.create<FavoriteBean> { emitter -> awaitSaveAndEmit(param, emitter) }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onTerminateDetach()

        FavoriteBean().apply {
            isValid = false
        }
        val timeOut = Observable.just(Unit).delay(timeoutSeconds, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).doOnNext { Logger.log(name, "favorite  time out") }
        return source.takeUntil(timeOut)
                .filter { bean -> if (isCollectionSupported) bean.isValid else CommonUtils.isPackageInstalled("com.coloros.favorite") && bean.isValid }
                .map { bean ->
                    val cardUIInfo = CardUiFactory.createCard("collection_collect")

                    // Without collection support the label reads add-to-favorite or my-collection
                    // instead of collect or already-collected.
                    val iconRes = if (isCollectionSupported) {
                        ResourceUtil.getString(if (bean.mIsSaved) R.string.string_already_collected else R.string.string_collect)
                    } else {
                        ResourceUtil.getString(if (bean.mIsSaved) R.string.semantic_string_text_common_mycollection else R.string.string_add_to_favorite)
                    }
                    cardUIInfo.name = iconRes

                    // Without collection support an image is set only when the device check
                    // passes; otherwise the card keeps whatever image the factory gave it.
                    if (isCollectionSupported || CommonUtils.isOverUAndNoPad(false)) {
                        cardUIInfo.image = iconResFor(bean.mIsSaved, isCollectionSupported)
                    }

                    cardUIInfo.data = bean
                    cardUIInfo
                }.onTerminateDetach()
    }

    /**
     * Picks one of four drawables. The saved state chooses collected or uncollected, collection
     * support chooses the ball icons over the shortcut icons, and the device check picks the
     * passport ball.
     */
    private fun iconResFor(isSaved: Boolean, isCollection: Boolean): Int {
        return if (isSaved) {
            if (isCollection) {
                if (CommonUtils.isOverUAndNoPad(false)) R.drawable.ic_collect_ball_has_collected_passport else R.drawable.ic_collect_ball_has_collected
            } else {
                R.drawable.ic_shortcut_favorite
            }
        } else {
            if (isCollection) {
                if (CommonUtils.isOverUAndNoPad(false)) R.drawable.ic_collect_ball_uncollected_passport else R.drawable.ic_collect_ball_uncollected
            } else {
                R.drawable.ic_shortcut_unfavorite
            }
        }
    }


    /**
     * Starts the lookup and then blocks the io thread on the helper's latch for up to its query
     * timeout. A bean is emitted only if the latch reaches zero in time, and a missing latch
     * counts as a timeout. The stream completes in every case.
     */
    private fun awaitSaveAndEmit(param: Bitmap?, emitter: ObservableEmitter<FavoriteBean>) {
        FavoriteHelper.startFindFavorite(param)
        val latch = FavoriteHelper.getLatch()
        val hashCode = latch?.await(FavoriteHelper.getQueryTimeout(), TimeUnit.SECONDS) ?: false
        if (hashCode) {
            emitter.onNext(FavoriteHelper.getFavoriteCallback().getFavoriteBean())
        }
        emitter.onComplete()
    }

}
