package com.oplus.travelengine.databroadcast

import ability.IntelligenceAbilityConfigListener
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import com.oplus.travelengine.common.entity.IntelligenceAbilityConfig
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The travel engine pushes data through RingingService's binder to the processor of its type. */
@RunWith(RobolectricTestRunner::class)
class RingingServiceTest {
    class HostListener : IntelligenceAbilityConfigListener {
        override fun onConfig(config: IntelligenceAbilityConfig?) {
            received += config
        }
    }

    companion object {
        val received = mutableListOf<IntelligenceAbilityConfig?>()
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val config = IntelligenceAbilityConfig(mapOf("com.example.im" to listOf("navi", "address")))

    @Before
    fun setUp() {
        received.clear()
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString(DataBroadcastEnum.INTELLIGENCE_ABILITY.metaDataKey, HostListener::class.java.name) }
    }

    /** Sends the push as the travel engine does: a Bundle with EXTRA_TYPE and EXTRA_DATA, through the binder. */
    private fun push(type: Int, payload: Bundle) {
        val binder = Robolectric.buildService(RingingService::class.java).create().get().onBind(Intent())!!
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        data.writeInterfaceToken(IDataBroadcastService.DESCRIPTOR)
        data.writeInt(1)
        Bundle().apply { putInt("EXTRA_TYPE", type); putBundle("EXTRA_DATA", payload) }.writeToParcel(data, 0)
        data.setDataPosition(0)
        binder.transact(1, data, reply, 0)
        reply.readException()
        data.recycle()
        reply.recycle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun configPushReachesTheHostListener() {
        push(DataBroadcastEnum.INTELLIGENCE_ABILITY.processorType,
            Bundle().apply { putParcelable(DataBroadcastEnum.INTELLIGENCE_ABILITY.ruxKey, config) })
        assertEquals(listOf<IntelligenceAbilityConfig?>(config), received)
    }

    @Test
    fun pushesWithoutProcessorOrValueAreDropped() {
        push(DataBroadcastEnum.WECHAT_BIND_NOTIFY.processorType,
            Bundle().apply { putParcelable(DataBroadcastEnum.INTELLIGENCE_ABILITY.ruxKey, config) })
        push(DataBroadcastEnum.INTELLIGENCE_ABILITY.processorType, Bundle())
        assertEquals(emptyList<IntelligenceAbilityConfig?>(), received)
    }
}
