/*
 * Removes the "identify_items_in_picture" card from the list when the image flag is
 * "collectionNoImage". An empty result finishes the alert without exit animation; any other list
 * is shown and the play-in animation runs. It then passes the screenshot to the dialog manager as
 * bytes when picture recognition is supported, and reports a translation event when a
 * screen-translation card is present.
 */
package com.coloros.sylabex.ui.main

import app.sylabex.CardUIInfo
import app.music.ScreenShotCache
import app.util2.Logger
import com.coloros.sylabex.R
import com.coloros.sylabex.util.CommonUtils
import com.coloros.sylabex.util.ResourceUtil
import com.coloros.sylabex.util.UserDataCollectionUtil

internal class SylaBexMainActivityAlertDealShowCardListClosure(
    private val cardList: MutableList<CardUIInfo>?,
    private val alert: SylaBexMainActivityAlert
) : Function0<Unit> {
    override fun invoke() {
        var cardListTemp: List<CardUIInfo>? = cardList
        // Example: [A, identify_items_in_picture] with this flag shows only [A]; with any other
        // flag both cards show.
        if (cardListTemp != null && SylaBexDialogManager.getImageFLag() == "collectionNoImage") {
            val flag = cardList!!
                .any { cardUIInfo: CardUIInfo -> cardUIInfo.cardId == "identify_items_in_picture" }
            if (flag) {
                cardListTemp =
                    cardList
                        .filter { cardUIInfo: CardUIInfo -> cardUIInfo.cardId != "identify_items_in_picture" }
            }
        }
        Logger.info("SylaBexMainActivityAlert", "come show cardlist $cardListTemp")
        // A null list skips this check and goes straight on to showCardListUI and playInAnimation.
        if (cardListTemp != null && cardListTemp.size == 0) {
            alert.finishActivity(false)
            return
        }
        alert.showCardListUI(cardListTemp)
        alert.playInAnimation(cardListTemp)
        var screentShot = alert.mViewModel.mDirectIntentData.mScreentShot
        if (screentShot != null && CommonUtils.isPictureRecognitionSupported()) {
            // A recycled bitmap can no longer be read, so the cached screenshot is tried instead;
            // if that is null too, nothing is stored.
            if (screentShot.isRecycled) {
                screentShot = ScreenShotCache.getScreenShot()
            }
            if (screentShot != null) {
                SylaBexDialogManager.setBitmapToByteArray(screentShot)
            }
        }
        // This check uses the unfiltered cardList, so names of removed cards are still reported.
        if (cardList != null) {
            val mPictureTranslatedCard = cardList.any { cardUIInfo: CardUIInfo ->
                cardUIInfo.name == ResourceUtil.getString(
                    R.string.screen_translation
                )
            }
            if (mPictureTranslatedCard) {
                UserDataCollectionUtil.reportScreenRecognitionTranslate(
                    cardList.map { info: CardUIInfo -> info.name }
                )
            }
        }
    }

}
