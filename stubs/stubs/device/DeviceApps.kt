// Stand-in for the other apps of a plain device that the app only looks for (no service of theirs is bound): their
// packages and versions, installed in the host's package manager by the start harness. (Apps whose services the app
// binds are the manifest's stand-in services with meta-data outside_package.)
package stubs.device

object DeviceApps {
    class App(val packageName: String, val versionCode: Long)

    /** Installed: the travel engine and the car app (a car connects with the start command's car=connected), and Notes. */
    val installed = listOf(
        App("com.oplus.travelengine", 15000000L),
        App("com.oplus.ocar", 15000000L),
        App("com.coloros.note", 15000000L),
    )
}
