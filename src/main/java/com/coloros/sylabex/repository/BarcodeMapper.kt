/*
 * Maps a barcode result to a card list: an empty list when the result has no content, otherwise
 * one recognizeQRCode card whose data is the whole result.
 */
package com.coloros.sylabex.repository

import app.sylabex.CardUIInfo
import app.util2.Logger as LogUtil
import com.coloros.ocrscanner.repository.barcode.BarCodeResult
import io.reactivex.rxjava3.functions.Function

internal object BarcodeMapper : Function<BarCodeResult, List<CardUIInfo>> {
    override fun apply(bcr: BarCodeResult): List<CardUIInfo> {
        LogUtil.d("Repository", "getBarcode--bcr: $bcr")
        return mutableListOf<CardUIInfo>().apply {
            // Null and empty content both skip the card, which leaves the list empty.
            bcr.content?.takeIf { it.isNotEmpty() }?.let {
                val cardUIInfo = CardTemplateRegistry.getCachedCard("recognizeQRCode")
                cardUIInfo.data = bcr
                add(cardUIInfo)
            }
        }
    }
}
