// Stand-in for the cloud-config SDK's switch configuration: the switches the server pushes. A plain device has been
// pushed none, so every switch is off.
package config

class ConfigManager private constructor() {

    fun getSwitchMap(): Map<String, Any>? = emptyMap()

    companion object {
        private val instance = ConfigManager()

        @JvmStatic
        fun getInstance(): ConfigManager = instance
    }
}
