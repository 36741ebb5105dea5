package app.deeplink

import ai.callback.EngineStatusListener
import app.util.AddressToCarFeature
import com.coloros.sylabex.start.AppHost
import com.oplus.travelengine.control.NavigationControl
import com.oplus.travelengine.common.entity.AddressInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** J19 on a device with the travel engine and no car connected. */
@RunWith(RobolectricTestRunner::class)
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
}
