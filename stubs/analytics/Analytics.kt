// Stand-in for the statistics SDK's segmentation-panel events: each event goes to the log (no statistics server is
// part of this host).
package analytics

import android.content.Context
import android.util.Log

object Analytics {
    private fun log(event: String) {
        Log.d("Statistics", event)
    }

    @JvmStatic fun initialize(context: Context) = log("initialize ${context.packageName}")
    @JvmStatic fun callClick() = log("segment_call")
    @JvmStatic fun pokeClick() = log("segment_sms")
    @JvmStatic fun addPersonClick() = log("segment_add_contact")
    @JvmStatic fun sendToCar(address: String?) = log("segment_send_to_car")
}
