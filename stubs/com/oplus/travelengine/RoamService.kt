// Stand-in for the travel engine's roam service (package com.oplus.travelengine, action
// android.intent.action.RoamService): its binder pool hands out the notion service (0), which takes a navigation
// request and hands its address to the connected car's ability service, and the car service (1), which says which
// car features can be used (all of them while a car is connected). Status codes as the app's ErrorCodes: 99 sent,
// 4 no car, -1 a request without an address or an unknown API.
package com.oplus.travelengine

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.oplus.ocar.OCarEntryProvider
import com.oplus.ocar.ability.OCarAbilityService
import com.oplus.travelengine.api.INotionService
import com.oplus.travelengine.api.IOCarService
import com.oplus.travelengine.common.entity.AddressInfo
import com.oplus.travelengine.common.entity.NaviMode
import com.oplus.travelengine.common.entity.Notion

class RoamService : Service() {

    private fun carConnected() = OCarEntryProvider.isCarConnected(this)

    private val notionService = object : INotionService.Stub() {
        override fun getNotion(notionMsg: String?, callback: IGetNotionCallback?) {
        }

        override fun roamNotion(callback: IRoamNotionCallback?, popupMsg: Notion?) {
            val address = (popupMsg?.extras?.get("address") as? AddressInfo)?.address
            val status = when {
                address.isNullOrBlank() || popupMsg.finalAction?.action != NaviMode.OCAR_NAVI.name -> -1
                !carConnected() -> 4
                else -> {
                    startService(Intent(OCarAbilityService.ACTION).setPackage("com.oplus.ocar").putExtra("address", address))
                    99
                }
            }
            callback?.roamResult(status)
        }
    }

    private val carService = object : IOCarService.Stub() {
        override fun naviFeatureAvailable(callback: IFeatureCallback?) { callback?.featureAvailable(carConnected()) }
        override fun travelEngineFeatureAvailable(callback: IFeatureCallback?) { callback?.featureAvailable(true) }
        override fun addressToCarFeatureAvailable(callback: IFeatureCallback?) { callback?.featureAvailable(carConnected()) }
        override fun addressCollectFeatureAvailable(callback: IFeatureCallback?) { callback?.featureAvailable(true) }
        override fun apiCall(apiName: String?, args: Bundle?, callback: IApiCallback?) {
            if (apiName == "ShakeNavi") callback?.onResult(if (carConnected()) 1 else 0, "", Bundle())
            else callback?.onResult(-1, "unknown api $apiName", Bundle())
        }
    }

    private val pool = object : IBinderPool.Stub() {
        override fun queryBinder(packageName: String?, binderCode: Int): IBinder? = when (binderCode) {
            0 -> notionService
            1 -> carService
            else -> null
        }
    }

    override fun onBind(intent: Intent?): IBinder = pool
}
