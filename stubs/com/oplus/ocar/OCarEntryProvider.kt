// Stand-in for the car app's entry provider (package com.oplus.ocar, content://com.oplus.ocar.OCarEntryProvider):
// the car app marks a connected car in the system setting o_car_connection_state (1) and runs in car cast then
// (running mode 1001; 0 with no car); it hands navigation over to the car.
package com.oplus.ocar

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

class OCarEntryProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? = when (method) {
        "getRunningMode" -> Bundle().apply { putInt("mode", if (isCarConnected(context!!)) 1001 else 0) }
        "isSupportNaviHandoff" -> Bundle().apply { putBoolean("supportNaviHandoff", true) }
        else -> null
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object {
        const val CONNECTION_STATE = "o_car_connection_state"

        /** A car connects: the car app sets the connection state. */
        @JvmStatic
        fun connect(context: Context) {
            Settings.Global.putInt(context.contentResolver, CONNECTION_STATE, 1)
        }

        @JvmStatic
        fun isCarConnected(context: Context): Boolean = Settings.Global.getInt(context.contentResolver, CONNECTION_STATE, 0) == 1
    }
}
