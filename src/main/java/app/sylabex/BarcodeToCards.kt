/*
 * Maps a barcode scan result to a card list for an Rx chain. A result with non-empty content
 * yields one QR-code card carrying the whole result; any other result yields an empty list.
 */
package app.sylabex

import app.util2.Logger
import com.coloros.ocrscanner.repository.barcode.BarCodeResult
import io.reactivex.functions.Function

internal object BarcodeToCards : Function<BarCodeResult, List<CardUIInfo>> {
    override fun apply(bcr: BarCodeResult): List<CardUIInfo> {
        Logger.info("Repository", "getBarcode--bcr: $bcr")
        val cards = mutableListOf<CardUIInfo>()
        if (!bcr.content.isNullOrEmpty()) {
            val barcodeCard = CardUiFactory.createCard("recognizeQRCode")
            barcodeCard.data = bcr
            cards += barcodeCard
        }
        return cards
    }
}
