package app.deeplink

import ai.callback.EngineStatusListener
import app.util.AddressToCarFeature
import com.coloros.sylabex.start.AppHost
import com.oplus.travelengine.control.NavigationControl
import com.oplus.travelengine.common.entity.AddressInfo
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.ocr.sort.ParagraphItem
import app.ocr.sort.SortableOcrItem
import app.util2.JsonUtil
import com.coloros.sylabex.R
import com.coloros.sylabex.participle.data.ParticipleDataBean
import com.coloros.sylabex.participle.ui.ParticiplePanelActivity
import com.oplus.aiunit.ocr.result.OCRItem
import com.oplus.supertext.core.data.LinkType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Sending an address to the car, on a device with the travel engine, with no car connected and with one. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SendAddressToCarTest {
    private val host = AppHost()

    @Test
    fun sendingAnAddressReportsCarNotSupportedAndShowsSendFailed() {
        val status = mutableListOf<Any?>()
        val done = CountDownLatch(1)
        NavigationControl.startRoamNavi(host.context, AddressInfo("1 Main Street"), EngineStatusListener { ok, code, message ->
            status.addAll(listOf(ok, code, message))
            done.countDown()
        })
        done.await(5, TimeUnit.SECONDS)
        assertEquals(listOf(false, 4, "car not supported"), status)

        CarControlUtils.sendAddressToCar(host.context, "1 Main Street")
        host.settle(quietMillis = 500)
        assertEquals(listOf("Could not send"), host.newToasts())
    }

    @Test
    fun addressToCarIsUnavailableWithNoCarAndWithNoTravelEngine() {
        val answers = mutableListOf<Boolean>()
        AddressToCarFeature.requestAddressToCarFeature(host.context) { answers += it }
        shadowOf(host.context.packageManager).deletePackage("com.oplus.travelengine")
        AddressToCarFeature.requestAddressToCarFeature(host.context) { answers += it }
        assertEquals(listOf(false, false), answers)
    }

    @Test
    fun theWordPanelSendsAnAddressToTheConnectedCar() {
        host.connectCar()
        val text = "Meet me at 1 Main Street"
        val paragraph = ParagraphItem(0, doubleArrayOf(0.0, 0.0, 100.0, 20.0), arrayListOf(SortableOcrItem(OCRItem().apply { this.text = text }, 0)))
        host.deliver(Intent().setClassName(host.context, ParticiplePanelActivity::class.java.name)
            .putExtra("paragraphItems", JsonUtil.toJson(listOf(paragraph)))
            .putExtra("nlpResult", JsonUtil.toJson(listOf(ParticipleDataBean.NlpResult(LinkType.Address, 13, 25, "1 Main Street")))))
        // a finger taps the address word: its menu offers the car
        var word = host.windows().firstNotNullOf { root -> root.findViewsWithText("1 Main Street").firstOrNull() }
        while (word.parent !is androidx.recyclerview.widget.RecyclerView) word = word.parent as View
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { word.dispatchTouchEvent(MotionEvent.obtain(now, now + it * 50, it, 5f, 5f, 0)) }
        host.settle(quietMillis = 500)
        host.tap(host.context.getString(R.string.car_address))
        assertEquals(listOf(host.context.getString(R.string.send_success)), host.newToasts())
        assertEquals("1 Main Street", host.startedIntents.last().getStringExtra("address"))
    }

    private fun View.findViewsWithText(text: String): List<View> =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.filter { (it as? TextView)?.text?.toString() == text }
}
