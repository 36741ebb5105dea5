// Stand-in for the open-id SDK: the device's open id is the platform's ANDROID_ID; where the platform has none, the
// SDK's own id, made once at random and kept in its preferences.
package idprovider

import android.content.Context
import android.provider.Settings
import identity.IdentityType
import java.util.UUID

object IdentityProvider {
    class Identity(val id: String?)

    @JvmStatic
    fun getIdentity(context: Context, type: IdentityType): Identity? {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return Identity(androidId)
        val prefs = context.getSharedPreferences("open_id_sdk", Context.MODE_PRIVATE)
        val id = prefs.getString(type.name, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(type.name, it).apply()
        }
        return Identity(id)
    }
}
