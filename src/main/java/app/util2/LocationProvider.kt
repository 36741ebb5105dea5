/*
 * Reads the device's latitude and longitude from a system content provider. queryLocation asks a
 * fixed content URI for one row with LATITUDE and LONGITUDE columns, and the location property
 * repeats that query on every read, with no caching.
 */
package app.util2

import android.annotation.SuppressLint
import android.net.Uri
import com.coloros.sylabex.SylaBexApplication

@SuppressLint("StaticFieldLeak")
object LocationProvider {
    private val statusUri =
        Uri.parse("content://com.coloros.sceneservice.scenesprovider/phone_status")

    fun queryLocation(): LocationInfo? {
        return try {
            SylaBexApplication.context.contentResolver.query(
                statusUri,
                arrayOf("LATITUDE", "LONGITUDE"),
                null,
                null,
                null
            )?.use {
                // This return null leaves queryLocation itself, and use still closes the cursor.
                // An empty cursor, a null cursor and any thrown error all give null.
                if (!it.moveToNext()) return null
                LocationInfo().apply {
                    val latIndex = it.getColumnIndex("LATITUDE")
                    val lonIndex = it.getColumnIndex("LONGITUDE")
                    // If either column is missing, the object is still returned and holds 0.0 for
                    // both values.
                    if (latIndex >= 0 && lonIndex >= 0) {
                        latitude = it.getDouble(latIndex)
                        longitude = it.getDouble(lonIndex)
                    }
                }
            }
        } catch (throwable: Throwable) {
            Logger.logErrorWithThrowable("LocationHelper", "", throwable)
            null
        }
    }

    val location: LocationInfo?
        get() = queryLocation()

    class LocationInfo {
        var latitude = 0.0
        var longitude = 0.0
    }
}
