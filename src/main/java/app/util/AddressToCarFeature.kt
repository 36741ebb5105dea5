/*
 * Asks FeatureControl, with the application context, whether the address-to-car feature is
 * available, and passes the answer unchanged to the callback.
 */
package app.util

import android.content.Context
import com.oplus.travelengine.control.FeatureControl

/**
 * Wrapper for querying address-to-car feature availability via FeatureControl.
 */
object AddressToCarFeature {

    @JvmStatic
    fun requestAddressToCarFeature(context: Context, callback: (Boolean) -> Unit) {
        val appContext = context.applicationContext
        FeatureControl.checkFeatureAvailable(appContext, "feature_address_to_car") { available ->
            callback.invoke(available)
        }
    }
}
