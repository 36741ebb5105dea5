// Stand-in for the account SDK's open-id service: hands the caller the device's open id (the platform's ANDROID_ID;
// a device without a signed-in account still has one), or an error when the device has none.
package unnamed

import android.content.Context
import android.provider.Settings

object AccountIdHelper {
    interface IdCallback {
        fun onIdReceived(serviceInfo: String)

        fun onIdError(reason: String)
    }

    @JvmStatic
    fun requestId(context: Context, callback: IdCallback) {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (id.isNullOrEmpty()) callback.onIdError("no open id on this device") else callback.onIdReceived(id)
    }
}
