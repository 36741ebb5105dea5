package recognizeimage

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.datasource.ScanDataSource
import app.shopping.ProductAdapter
import com.coloros.sylabex.R
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.repository.recognizeimage.bean.ShoppingBean
import com.coloros.sylabex.repository.recognizeimage.bean.ShoppingResult
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The rules image recognition rests on: reading the server's answers, and the boxes between picture, detector and supplier. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecognizeRulesTest {

    private fun supplier(box: String?, vararg products: Pair<String, String>) =
        """[{"box":${box?.let { "\"$it\"" }},"sims":[${products.joinToString(",") { (n, p) -> """{"skuName":"$n","skuPrice":"$p"}""" }}]}]"""

    @Test
    fun shoppingSuppliersOrderedByShowTypeAndEmptyOnesDropped() {
        val json = """{"code":0,"company":"visenze","data":{"showType":2,
            "snapShopPinduoduo":${supplier("0.1,0.2,0.5,0.25", "Cup" to "9.90")},
            "snapShopJD":${supplier(null, "Mug" to "19.00", "Tea cup" to "12.50")},
            "snapShopVisenzeTao":[{"sims":[]}]}}"""
        val result = ShoppingResult(Gson().fromJson(json, ShoppingBean::class.java), 1000, 800)
        // showType 2 (jd) puts JD first; Taobao has no products and is dropped
        assertEquals(listOf(ShoppingResult.JINGDONG_RES_ID, ShoppingResult.PINGDUODUO_RES_ID), result.mSupplierDataList.map { it.mCompanyNameResId })
        assertEquals(listOf("Mug", "Tea cup"), result.mSupplierShowInfoList[0].map { it["title"] })
        assertEquals("", result.mSupplierShowInfoList[0][0]["url"])
        // a Pinduoduo box is x, y, width, height as fractions of the picture
        assertEquals(Rect(100, 160, 600, 360), result.mSupplierDataList[1].mRect)
        assertEquals("1", result.mSupplierShowInfoList[1][0]["company"])

        assertTrue(ShoppingResult(null, 10, 10).mSupplierDataList.isEmpty())
    }

    @Test
    fun supplierBoxesAndRatioRects() {
        assertEquals(Rect(10, 20, 30, 40), ShoppingResult.Group.getRectFormBox("10,20,30,40", ShoppingResult.TAOBAO_RES_ID, 100, 100))
        assertEquals(Rect(), ShoppingResult.Group.getRectFormBox("10,20,30,40", ShoppingResult.JINGDONG_RES_ID, 100, 100))
        assertNull(ShoppingResult.Group.getRectFormBox("10,20,30", ShoppingResult.TAOBAO_RES_ID, 100, 100))

        val origin = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888)
        assertEquals(Rect(200, 100, 400, 300), ShoppingResult.getOriginRatioDetectRect(origin, Rect(100, 50, 200, 150), 500, 250))
        // no shown size: one to one
        assertEquals(Rect(1, 2, 3, 4), ShoppingResult.getOriginRatioDetectRect(origin, Rect(1, 2, 3, 4), 0, 0))
        origin.recycle()
        assertNull(ShoppingResult.getOriginRatioDetectRect(origin, Rect(1, 2, 3, 4), 0, 0))
    }

    @Test
    fun scanSourceSendsTheScaledPictureAndReadsBothAnswers() {
        AppHost()
        val picture = Bitmap.createBitmap(2160, 1280, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply { drawColor(Color.WHITE); drawRect(800f, 400f, 1360f, 880f, Paint().apply { color = Color.RED }) }
        val source = ScanDataSource()
        // the longer side at most 1080, the shape kept
        val image = source.compressBitmap(picture)!!
        assertEquals(listOf(1080, 640), listOf(image.width, image.height))

        val shopping = source.loadShoppingByBitmap(picture).blockingFirst()
        assertEquals(3, shopping.mSupplierDataList.size)
        assertTrue(shopping.mSupplierShowInfoList[0][0]["title"].toString().startsWith("Red gift box"))

        val classify = source.loadScanResult(image.base64).blockingFirst()
        assertEquals("PRODUCTS", classify.scannerResult!!.mData!!.data!!.result!!.intention)
        assertNull(classify.shoppingResult)

        picture.recycle()
        assertNull(source.compressBitmap(picture))
    }

    @Test
    fun bookRowShowsItsPublishYear() {
        AppHost()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val layout = LinearLayout(activity)
        val book = ProductAdapter.ItemData(11, hashMapOf("name" to "Mountain trails", "publish_year" to "1999"))
        ProductAdapter(activity).render(layout, arrayListOf(book), null)
        assertEquals("Published: 1999", layout.findViewById<TextView>(R.id.item_publish_year).text.toString())
    }
}
