package web

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.sylabex.CardUIInfo
import com.coloros.sylabex.R
import com.coloros.sylabex.start.AppHost
import com.coloros.sylabex.ui.web.WebViewActivity
import com.oplus.favorite.OplusFavoriteHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Price compare / trend / coupon, started as the sidebar starts them. */
@RunWith(RobolectricTestRunner::class)
class PricePagesTest {
    private val host = AppHost()

    @After
    fun tearDown() {
        System.clearProperty(OplusFavoriteHelper.PAGE_PROPERTY)
    }

    private fun webViews(): List<WebView> {
        val out = mutableListOf<WebView>()
        fun walk(v: View) {
            if (v is WebView) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        host.windows().forEach { walk(it) }
        return out
    }

    private fun sidebar(function: String, vararg extras: Pair<String, String>) =
        Intent("com.coloros.sylabex.SidebarScenesFunction").putExtra("extra_entrance_function", function).apply {
            extras.forEach { putExtra(it.first, it.second) }
        }

    @Test
    fun compareOpensThePriceComparePageOfTheProductOnScreen() {
        System.setProperty(OplusFavoriteHelper.PAGE_PROPERTY, "Wireless Earbuds Pro|https://item.shop.example/600123451.htm")
        host.grant(android.Manifest.permission.SYSTEM_ALERT_WINDOW)
        host.deliver(sidebar("breeno_compare", "triggered_app" to "com.taobao.taobao"))
        val page = host.startedIntents.last { it.component?.className == WebViewActivity::class.java.name }
        val url = (page.getSerializableExtra("card_ui_info") as CardUIInfo).url.orEmpty()
        assertTrue(url, url.endsWith("/other/dogPrice/page/compare?id=600123451"))
        assertTrue(webViews().any { shadowOf(it).lastLoadedUrl == url })
    }

    @Test
    fun sidebarCompareOverAScreenOpensThePageEveryTime() {
        System.setProperty(OplusFavoriteHelper.PAGE_PROPERTY, "Wireless Earbuds Pro|https://item.shop.example/600123451.htm")
        val screen = java.io.File.createTempFile("bim-shop", ".png")
        screen.outputStream().use {
            android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888)
                .apply { eraseColor(android.graphics.Color.WHITE) }.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        AppHost.setScreen(screen.path)
        host.grant(android.Manifest.permission.SYSTEM_ALERT_WINDOW)
        repeat(2) { time ->
            host.deliver(sidebar("compare_price", "triggered_app" to "com.taobao.taobao"))
            val pages = host.startedIntents.filter { it.component?.className == WebViewActivity::class.java.name }
            assertEquals(time + 1, pages.size)
            // the main dialog is only the compare's loading view: no card search, so no "Nothing found on this screen"
            val toasts = host.newToasts()
            assertTrue(toasts.toString(), toasts.isEmpty())
        }
    }

    @Test
    fun couponOpensTheCouponOfTheShopTheUserIsIn() {
        System.setProperty(OplusFavoriteHelper.PAGE_PROPERTY, "Wireless Earbuds Pro|https://item.shop.example/600123451.htm")
        host.grant(android.Manifest.permission.SYSTEM_ALERT_WINDOW)
        host.deliver(sidebar("breeno_coupon", "triggered_app" to "com.jingdong.app.mall"))
        val coupon = host.startedIntents.last { it.action == Intent.ACTION_VIEW }
        assertTrue(coupon.dataString, coupon.dataString!!.endsWith("/other/dogPrice/page/coupon?id=600123451&source=jd"))
    }

    @Test
    fun compareAndCouponWithoutTheOverlayPermissionOpenNothingAndFailNowhere() {
        System.setProperty(OplusFavoriteHelper.PAGE_PROPERTY, "Wireless Earbuds Pro|https://item.shop.example/600123451.htm")
        // no loading dialog can show, so the result that arrives is dropped
        host.deliver(sidebar("breeno_compare", "triggered_app" to "com.taobao.taobao"))
        host.deliver(sidebar("breeno_coupon", "triggered_app" to "com.jingdong.app.mall"))
        assertTrue(host.startedIntents.none { it.component?.className == WebViewActivity::class.java.name || it.action == Intent.ACTION_VIEW })
        // the permission's settings page is this app's
        assertEquals("package:com.coloros.sylabex", host.startedIntents.last { it.action == "android.settings.action.MANAGE_OVERLAY_PERMISSION" }.dataString)
        // what the app's streams fail with goes to its error log
        assertEquals(emptyList<Throwable>(), ShadowLog.getLogs().filter { it.msg == "setErrorHandler" }.map { it.throwable })
    }
}
