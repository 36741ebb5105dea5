// Stand-in for the device identity service's client (the vendor's registration id of the device, sent as "duid"):
// a device without that service has no registration id.
package device.info

object DeviceInfo {
    fun getRegistrationId(): String = ""
}
