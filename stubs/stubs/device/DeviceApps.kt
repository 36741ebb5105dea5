// Stand-in for the other apps of a plain device that the app looks for: their packages and versions (installed in
// the host's package manager by the start harness) and the services of theirs that the app binds, each answered by
// a stand-in service here in stubs/ (the harness routes the bind intent to it).
package stubs.device

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import com.oplus.exsystemservice.removableapp.service.RemovableAppService

object DeviceApps {
    class App(val packageName: String, val versionCode: Long)

    /** Installed: the travel engine and the car app (no car is connected), and Notes. */
    val installed = listOf(
        App("com.oplus.travelengine", 15000000L),
        App("com.oplus.ocar", 15000000L),
        App("com.coloros.note", 15000000L),
    )

    /** The intent the app binds another app's service with, and the stand-in service that answers it. */
    val services: List<Pair<Intent, Class<out Service>>> = listOf(
        Intent().setComponent(ComponentName("com.oplus.exsystemservice", RemovableAppService::class.java.name)) to
            RemovableAppService::class.java,
    )
}
