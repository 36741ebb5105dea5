package reserved

import android.os.Build

/** The API level of the device the app runs on. */
object DeviceSdk {
    @JvmStatic
    fun current(): SdkLevel = SdkLevel.fromApi(Build.VERSION.SDK_INT)
}
