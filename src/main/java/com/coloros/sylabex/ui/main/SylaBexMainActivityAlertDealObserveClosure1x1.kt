/*
 * Blocks the calling thread on a new one-count latch that it stores on the alert, then hands cards
 * to the alert's dealShowCardList. If the wait times out, an empty list is passed instead of the
 * received cards.
 */
package com.coloros.sylabex.ui.main

import app.sylabex.CardUIInfo
import app.util2.Logger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// Unless a collection scan is running, waits up to 7 seconds for the count down before the cards are shown.
internal class SylaBexMainActivityAlertDealObserveClosure1x1(
    private val alert: SylaBexMainActivityAlert,
    private val cardList: MutableList<CardUIInfo>
) : Function0<Unit> {
    override fun invoke() {
        if (!SylaBexDialogManager.collectionScanFlag) {
            // runCatching is inline, so the return below leaves invoke. An interruption during
            // await is swallowed and falls through to showing cardList.
            runCatching {
                // A fresh latch is made on each call, so a countdown that lands before this
                // assignment is lost and the wait runs to its timeout.
                alert.mCountDown = CountDownLatch(1)
                Logger.info("SylaBexMainActivityAlert", "observe start")
                // A null latch at this point compares unequal to false and takes the success
                // branch.
                if (alert.mCountDown?.await(7, TimeUnit.SECONDS) == false) {
                    Logger.debug("SylaBexMainActivityAlert", "observe wait timeout, close!")
                    alert.dealShowCardList(mutableListOf<CardUIInfo>())
                    return
                } else {
                    Logger.info("SylaBexMainActivityAlert", "observe count down finish")
                }
            }
        }
        alert.dealShowCardList(cardList)
    }

}
