package app.datasource

import android.graphics.Bitmap
import android.util.Base64
import com.coloros.sylabex.repository.net.ApiServiceFactory
import com.coloros.sylabex.repository.recognizeimage.bean.ObjectClassifyResult
import com.coloros.sylabex.repository.recognizeimage.bean.ObjectUploadBean
import com.coloros.sylabex.repository.recognizeimage.bean.ScannerResult
import com.coloros.sylabex.repository.recognizeimage.bean.ShoppingBean
import com.coloros.sylabex.repository.recognizeimage.bean.ShoppingResult
import com.coloros.sylabex.util.ColorNetworkUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Body
import retrofit2.http.POST
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlin.math.max

/**
 * The recognition server: the classification of a picture with its encyclopedia part, and the
 * products that look like it (by picture, or within a scene of the calling app).
 */
class ScanDataSource {

    private val api by lazy { ApiServiceFactory.getApiClient().create(ScanApi::class.java) }

    /** The picture as sent: at most [MAX_SIDE] on its longer side, JPEG in base64; null for a recycled bitmap. */
    fun compressBitmap(bitmap: Bitmap): ImageData? {
        if (bitmap.isRecycled) return null
        val scale = MAX_SIDE.toFloat() / max(bitmap.width, bitmap.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        } else bitmap
        val out = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)
        return ImageData(scaled.width, scaled.height, Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP))
    }

    fun loadScanResult(base64: String?): Observable<BaikeAndShoppingData> {
        return api.classify(ObjectUploadBean(request_id = UUID.randomUUID().toString(), origin_data = base64))
            .subscribeOn(Schedulers.io())
            .map { BaikeAndShoppingData(ScannerResult(it, ColorNetworkUtil.instance.netState), null) }
    }

    fun loadShoppingByBitmap(bitmap: Bitmap): Observable<ShoppingResult> = loadShopping(bitmap, null, null)

    fun loadShoppingScene(bitmap: Bitmap, commodityId: String?, commodityType: String?): Observable<ShoppingResult> =
        loadShopping(bitmap, commodityId, commodityType)

    private fun loadShopping(bitmap: Bitmap, model: String?, category: String?): Observable<ShoppingResult> {
        val image = compressBitmap(bitmap) ?: return Observable.error(IllegalStateException("bitmap is recycled"))
        val request = ObjectUploadBean(
            request_id = UUID.randomUUID().toString(), model = model, category = category, origin_data = image.base64
        )
        // The supplier boxes are in the coordinates of the picture that was sent.
        return api.shopping(request)
            .subscribeOn(Schedulers.io())
            .map { ShoppingResult(it, image.width, image.height) }
    }

    interface ScanApi {
        @POST("/scan/v1/classify")
        fun classify(@Body request: ObjectUploadBean): Observable<ObjectClassifyResult>

        @POST("/scan/v1/shopping")
        fun shopping(@Body request: ObjectUploadBean): Observable<ShoppingBean>
    }

    companion object {
        private const val MAX_SIDE = 1080
        private const val QUALITY = 80
    }
}
