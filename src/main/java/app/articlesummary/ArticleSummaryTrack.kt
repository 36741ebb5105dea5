/*
 * Reports article summary events. Request end and error events go to TrackEventUtil, and the
 * summary outcome goes to UserDataCollectionUtil with the text length, the elapsed time and, for
 * intercepted results, the article URL. The shared state is two fields in this object: the start
 * time set by updateStartRecognizeTime and the try-again flag set by setIsTryAgain, both reset by
 * clear. updateStartRecognizeTime has to run before trackSummaryOperate, because the reported time
 * is measured from it.
 */
package app.articlesummary

import android.content.Context
import android.os.SystemClock
import app.util.base64EncodeTwice
import app.util2.Logger
import app.util2.TrackEventUtil
import com.coloros.sylabex.repository.collectiondata.SummaryCompleteTypeEum
import com.coloros.sylabex.repository.db.ArticleSummaryBean
import com.coloros.sylabex.ui.custom.ArticleSummaryPreference
import com.coloros.sylabex.util.UserDataCollectionUtil

object ArticleSummaryTrack {
    private const val TAG = "ArticleSummaryTrack"
    /**
     * Elapsed-realtime timestamp of the last recognition start. It is 0 until
     * updateStartRecognizeTime runs and again after clear, and then completeTime is the whole time
     * since boot.
     */
    private var startRecognizeTime: Long = 0

    /**
     * Makes trackSummaryOperateByTryAgain report REGENERATE instead of SUCCESS.
     */
    private var isTryAgain: Boolean = false

    private fun getRedirectUrl(
        completeType: SummaryCompleteTypeEum,
        articleSummaryBean: ArticleSummaryBean?
    ): String? {
        // Only INTERCEPTED results carry the article URL; every other type reports null.
        return if (completeType == SummaryCompleteTypeEum.INTERCEPTED) {
            articleSummaryBean?.articleUrl
        } else {
            null
        }
    }

    fun clear() {
        Logger.info(TAG, "clear")
        startRecognizeTime = 0
        isTryAgain = false
    }

    fun trackRequestSummaryEnd(context: Context?, taskId: String) {
        if (context == null) {
            Logger.debug(TAG, "trackRequestSummaryEnd, context is null, taskId=$taskId")
            return
        }

        Logger.debug(TAG, "trackRequestSummaryEnd, taskId=$taskId")
        // The empty strings fill the text and error-code positions that trackRequestSummaryError
        // fills.
        TrackEventUtil.trackEvent(context, "", "request_summary_end", "", taskId)
    }

    fun trackRequestSummaryError(context: Context?, errorCode: Int, taskId: String, text: String?) {
        if (context == null) {
            Logger.debug(
                TAG, "trackRequestSummaryError, context is null, " +
                        "errorCode=$errorCode, taskId=$taskId"
            )
            return
        }

        Logger.debug(TAG, "trackRequestSummaryError, errorCode=$errorCode, taskId=$taskId")
        TrackEventUtil.trackEvent(
            context,
            text ?: "",
            "request_summary_error",
            errorCode.toString(),
            taskId
        )
    }

    /**
     * wordsNumber is the character count of the original text, or 0 when it is missing.
     * completeTime is the milliseconds since startRecognizeTime: a start at 5000 and a call at
     * 8200 report 3200. The URL is only logged in encoded form.
     */
    fun trackSummaryOperate(
        context: Context?, completeType: SummaryCompleteTypeEum,
        preference: ArticleSummaryPreference?, articleSummaryBean: ArticleSummaryBean?
    ) {
        if (context == null) {
            Logger.debug(
                TAG, "trackSummaryOperate, context is null, " +
                        "completeType=$completeType"
            )
            return
        }
        val originText = preference?.summaryText?.originText
        val wordsNumber = originText?.length ?: 0
        val completeTime = SystemClock.elapsedRealtime() - startRecognizeTime
        val redirectUrl = getRedirectUrl(completeType, articleSummaryBean)
        val redirectUrlPrint = redirectUrl?.base64EncodeTwice()
        Logger.info(
            TAG, "trackSummaryOperate, completeType=$completeType" +
                    ", wordsNumber=" + wordsNumber + ", completeTime=" + completeTime
                    + ", redirectUrl=" + redirectUrlPrint
        )
        UserDataCollectionUtil.reportArticleSummary(
            context, completeType.type, wordsNumber,
            completeTime, redirectUrl
        )
    }

    fun trackSummaryOperateByTryAgain(
        context: Context?, preference: ArticleSummaryPreference?,
        articleSummaryBean: ArticleSummaryBean?
    ) {
        Logger.info(TAG, "trackSummaryOperateByTryAgain, isTryAgain=$isTryAgain")
        // isTryAgain is read but not reset here, so it stays set until setIsTryAgain(false) or
        // clear.
        val completeType =
            if ((isTryAgain)) SummaryCompleteTypeEum.REGENERATE else SummaryCompleteTypeEum.SUCCESS
        trackSummaryOperate(context, completeType, preference, articleSummaryBean)
    }

    fun setIsTryAgain(isTryAgain: Boolean) {
        Logger.info(TAG, "updateIsTryAgain, isTryAgain=$isTryAgain")
        this.isTryAgain = isTryAgain
    }

    fun updateStartRecognizeTime() {
        val time = SystemClock.elapsedRealtime()
        Logger.info(TAG, "updateStartRecognizeTime, time=$time")
        startRecognizeTime = time
    }

}
