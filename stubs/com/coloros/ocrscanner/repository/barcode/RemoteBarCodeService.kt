// Stand-in for the scanner app's barcode service (package com.coloros.ocrscanner, action oplus.barcode.REMOTE_SERVICE):
// decodes the QR or bar code in the picture it is handed through ZXing; a picture without a code gives no result. As the
// domestic scanner app does, it records its sales version in the global settings when it starts.
package com.coloros.ocrscanner.repository.barcode

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.IBinder
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

class RemoteBarCodeService : Service() {

    private val service = object : IRemoteBarCodeService.Stub() {
        override fun decodeImage(bitmap: Bitmap?): BarCodeResult? {
            bitmap ?: return null
            val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
            val picture = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
            val text = try {
                MultiFormatReader().decode(picture, mapOf(DecodeHintType.TRY_HARDER to true)).text
            } catch (e: ReaderException) {
                return null
            }
            val type = if (text.startsWith("WIFI:")) BarCodeResult.BarCodeType.WIFI else BarCodeResult.BarCodeType.NONE
            return BarCodeResult(text, type, "success", "local")
        }
    }

    override fun onCreate() {
        super.onCreate()
        android.provider.Settings.Global.putInt(contentResolver, "com.oplus.ocrscanner.inner_sales_version", 1)
    }

    override fun onBind(intent: Intent?): IBinder = service
}
