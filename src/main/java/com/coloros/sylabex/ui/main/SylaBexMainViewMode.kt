package com.coloros.sylabex.ui.main

import androidx.lifecycle.viewModelScope
import app.sylabex.CardUIInfo
import app.sylabex.SearchRepository
import app.util2.Logger
import com.coloros.sylabex.base.BaseViewModel
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.UserDataCollectionUtil
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The card list of the main dialog: asks the repository for the cards of the trigger's screen,
 * then filters, reorders and caps them (SylaBexMainViewModeQueryDataCallbackClosure1x1) and hands
 * the result to the dialog's observer.
 */
class SylaBexMainViewMode : BaseViewModel() {

    var mDirectIntentData = DirectIntentData()

    private var mCallBack: ((possibleAppList: List<CardUIInfo>) -> Unit)? = null

    private var mDisposable: Disposable? = null

    /** Every card of the last query, in display order. */
    var mListTemp: MutableList<CardUIInfo> = ArrayList()

    /** The published list: setting it hands it to the observer. */
    var cardUIInfos: MutableList<CardUIInfo> = ArrayList()
        set(value) {
            field = value
            mCallBack?.invoke(value)
        }

    fun setCallBack(callBack: (possibleAppList: List<CardUIInfo>) -> Unit) {
        mCallBack = callBack
    }

    /**
     * Collection mode (the direct service scans the screen) shows the default cards; otherwise the
     * cards of the recognised screen are queried. No screen to read gives an empty list.
     */
    fun queryData(directIntentData: DirectIntentData) {
        mDirectIntentData = directIntentData
        SearchRepository.intentData = directIntentData
        if (CommonUtils.isOverUAndNoPad(false)) {
            viewModelScope.launch(Dispatchers.IO) { SylaBexMainViewModeQueryDataClosure1x1(this@SylaBexMainViewMode).invoke(this) }
            return
        }
        val callback = SylaBexMainViewModeQueryDataCallbackClosure1x1(this)
        mDisposable = query(callback)
        if (mDisposable == null) {
            SylaBexMainViewModeQueryDataClosure1x2(callback).invoke()
        }
    }

    private fun query(callback: (data: MutableList<CardUIInfo>?) -> Unit): Disposable? {
        Logger.debug(TAG, "query parseType=${mDirectIntentData.mPraseType}")
        return if (mDirectIntentData.mPraseType == PARSE_TYPE_TEXT) {
            SearchRepository.queryText(mDirectIntentData) { callback(it?.toMutableList()) }
        } else {
            SearchRepository.queryImage(mDirectIntentData) { callback(it?.toMutableList()) }
        }
    }

    /** The cards of the screen as the repository gives them, unfiltered. */
    suspend fun getDefaultCardUIInfos(scope: CoroutineScope): List<CardUIInfo> =
        suspendCancellableCoroutine { continuation ->
            val disposable = query { continuation.resume(it ?: emptyList()) }
            if (disposable == null) continuation.resume(emptyList())
            continuation.invokeOnCancellation { disposable?.dispose() }
        }

    /**
     * The scene rules of the trigger (direct skills) become one card that opens their list; it
     * goes first.
     */
    fun addDirectSkillCard(list: MutableList<CardUIInfo>): MutableList<CardUIInfo> {
        val skillCards = SearchRepository.buildFaqCards(SearchRepository.sortRules(mDirectIntentData.mList))
        if (skillCards.isNotEmpty()) {
            val skillCard = skillCards[0]
            skillCard.childCardUIInfo = ArrayList(skillCards)
            list.add(0, skillCard)
        }
        return list
    }

    fun getEventTrackData(list: List<CardUIInfo>) {
        UserDataCollectionUtil.reportCardDisplay(list.joinToString(",") { it.cardId }, list.size.toString())
    }

    public override fun onCleared() {
        mDisposable?.dispose()
        mDisposable = null
        mCallBack = null
        super.onCleared()
    }

    companion object {
        private const val TAG = "SylaBexMainViewMode"
    }
}
