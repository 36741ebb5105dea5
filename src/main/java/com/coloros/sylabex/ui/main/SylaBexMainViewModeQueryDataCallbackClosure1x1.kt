/*
 * Post-processes the card list returned by a data query. Location cards are filtered and direct
 * skill cards added, and the user gets a toast if nothing remains. The list is then reordered and
 * capped, and the final list goes to event tracking and is stored on the view mode.
 */
package com.coloros.sylabex.ui.main

import app.sylabex.CardUIInfo
import app.sylabex.SearchRepository
import com.coloros.sylabex.R
import com.coloros.sylabex.util.ColorNetworkUtil
import com.coloros.sylabex.util.CommonUtils.isOverUAndNoPad
import com.coloros.sylabex.util.CommonUtils.isTextParagraphNlpSupported
import com.coloros.sylabex.util.moveItem
import com.coloros.sylabex.util.showToastById as showToastRes
import kotlin.random.Random
import app.util2.Logger

internal class SylaBexMainViewModeQueryDataCallbackClosure1x1(private val mode: SylaBexMainViewMode) : (MutableList<CardUIInfo>?) -> Unit {
    override fun invoke(data: MutableList<CardUIInfo>?) {
        val listData: MutableList<CardUIInfo> = emptyList<CardUIInfo>().toMutableList()
        // Null data leaves listData empty, so the empty-result toast can still fire.
        data?.let {
            listData.addAll(SearchRepository.filterLocationCards(it.filterNotNull().toMutableList()))
        }
        var resultList = mode.addDirectSkillCard(listData)

        // A toast shows only when the list is empty and isOverUAndNoPad(false) is false. An
        // unavailable network picks the network warning over the no-card message.
        if (resultList.isEmpty() && !isOverUAndNoPad(false)) {
            if (!ColorNetworkUtil.instance.isColorNetworkAvailable()) {
                showToastRes(R.string.bt_network_warn)
            } else {
                showToastRes(R.string.no_card)
            }
        }

        // Move the advertisement card to a random position near the top
        val adIndex = resultList.indexOfFirst { "Advertisement_brief" == it.cardId }
        Logger.debug("SylaBexMainViewMode", "originalIndex: $adIndex")
        if (adIndex >= 0) {
            // nextInt(1, 4) yields 1, 2 or 3. After removal the slot is clamped to the size, so in
            // a two-card list the ad ends up last at index 1.
            val randomIndex = Random.nextInt(1, 4)
            Logger.debug("SylaBexMainViewMode", "randomIndex: $randomIndex")
            if (adIndex != randomIndex) {
                val adCard = resultList.removeAt(adIndex)
                resultList.add(randomIndex.coerceAtMost(resultList.size), adCard)
            }
        }

        val appNameDownloadIndex = resultList.indexOfFirst { "app_name_download" == it.cardId }
        if (appNameDownloadIndex >= 0) {
            Logger.debug("SylaBexMainViewMode", "originalIndex: $appNameDownloadIndex")
            // The download card goes to index 3 when there are more than three cards, otherwise to
            // the end. With five cards and the download card at 4, it moves to 3.
            var targetIndex = resultList.size
            if (resultList.size > 3) {
                targetIndex = 3
            }
            val appNameDownloadCard = resultList.removeAt(appNameDownloadIndex)
            resultList.add(targetIndex.coerceAtMost(resultList.size), appNameDownloadCard)
        }

        if (resultList?.isNotEmpty() == true) {
            // Lists longer than nine are rebuilt with small cards (types 1 and 3) first, then
            // service cards (type 2). Cards of other types are dropped. With more than nine
            // service cards, only the first eight service cards are kept.
            if (resultList.size > 9) {
                var serviceCards: List<CardUIInfo> = resultList.filter {
                    it.cardType == 2
                }
                var smallCards: MutableList<CardUIInfo> = ArrayList()
                resultList.forEach {
                    when (it.cardType) {
                        1, 3 -> smallCards.add(it)
                    }
                }
                if (serviceCards.size > 9) {
                    resultList = serviceCards.subList(0, 8).toMutableList()
                } else {
                    resultList = ArrayList()
                    val smallCardCount: Int = 9 - serviceCards.size
                    if (smallCardCount > 0) {
                        // Small cards fill up to nine total, but the end bound is clamped to the
                        // number of small cards. With three service cards and ten small ones, six are taken.
                        resultList.addAll(smallCards.subList(0, smallCardCount.toInt().coerceIn(
                            0, smallCards.size)))
                    }
                    resultList.addAll(serviceCards)
                }
            }
        }

        if (isTextParagraphNlpSupported()) {
            // The first segmentation card is found by linear scan. Index 0 already means top, so
            // only later positions are moved.
            var segmentationSegmentIndex = -1
            resultList?.let {
                var index = -1
                for (cardUIInfo in it) {
                    index++
                    if ("segmentation_segment" == cardUIInfo.cardId) {
                        segmentationSegmentIndex = index
                        break
                    }
                }
            }
            if (segmentationSegmentIndex != -1 && segmentationSegmentIndex != 0) {
                resultList.moveItem(segmentationSegmentIndex, 0)
            }
        }
        Logger.debug("SylaBexMainViewMode", "get data :$resultList")
        // Tracking sees the final list before it is stored. Both fields then hold the same list
        // instance.
        mode.getEventTrackData(resultList)
        mode.mListTemp = resultList
        mode.cardUIInfos = resultList
    }
}
