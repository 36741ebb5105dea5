// Stand-in for the statistics SDK's phone, e-mail and address link events: each event goes to the log (no statistics
// server is part of this host).
package app.analytics

import android.util.Log

object Analytics {
    private fun log(event: String) {
        Log.d("Statistics", event)
    }

    @JvmStatic fun trackShow() = log("address_show")
    @JvmStatic fun trackPhoneShow() = log("phone_show")
    @JvmStatic fun trackEmailShow() = log("email_show")
    @JvmStatic fun trackClick(linkType: String?) = log("link_click $linkType")
    @JvmStatic fun trackCopy() = log("address_copy")
    @JvmStatic fun trackSendToCar(address: String?) = log("address_send_to_car")
    @JvmStatic fun trackDial() = log("phone_dial")
    @JvmStatic fun trackSendSms() = log("phone_sms")
    @JvmStatic fun trackSaveNumber() = log("phone_save")
    @JvmStatic fun trackSendEmail() = log("email_send")
    @JvmStatic fun trackSaveAddress() = log("email_save")
}
