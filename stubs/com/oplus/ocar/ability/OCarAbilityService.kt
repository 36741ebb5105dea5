// Stand-in for the car app's ability service (package com.oplus.ocar, action
// com.oplus.ocar.ability.service.startservice): the travel engine starts it with the address a navigation goes to,
// and the connected car navigates there (the last destination is kept).
package com.oplus.ocar.ability

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.oplus.ocar.OCarEntryProvider

class OCarAbilityService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION && OCarEntryProvider.isCarConnected(this)) {
            destination = intent.getStringExtra("address")
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        const val ACTION = "com.oplus.ocar.ability.service.startservice"

        /** Where the car navigates to. */
        @Volatile
        @JvmStatic
        var destination: String? = null
    }
}
