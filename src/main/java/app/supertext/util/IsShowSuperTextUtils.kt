/*
 * Reads the ro.version.softwareconfidential system property once and caches it. A failed read
 * caches nothing, so later calls retry, and the method returns false meanwhile.
 */
package app.supertext.util

import com.oplus.wrapper.os.SystemProperties

object IsShowSuperTextUtils {

    private var softwareConfidential: Boolean? = null
    fun isSoftwareConfidential(): Boolean {
        if (softwareConfidential == null) {
            runCatching {
                softwareConfidential = SystemProperties.getBoolean("ro.version.softwareconfidential", false)
            }.onFailure { _ ->
                SuperTextLog.error("IsShowSuperTextUtils", "isSoftWareConfidential(),error")
            }

        }
        return softwareConfidential?: false
    }
}
