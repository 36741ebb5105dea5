// Stand-in for the car app's ability service (package com.oplus.ocar, action
// com.oplus.ocar.ability.service.startservice): the app looks it up before it sends an address to the car, and the
// travel engine starts it with the address the connected car navigates to (the car itself is not rebuilt here).
package com.oplus.ocar.ability

import android.app.Service
import android.content.Intent
import android.os.IBinder

class OCarAbilityService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        const val ACTION = "com.oplus.ocar.ability.service.startservice"
    }
}
