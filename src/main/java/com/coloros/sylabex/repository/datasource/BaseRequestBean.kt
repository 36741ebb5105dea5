/*
 * Base for request beans: each instance reads the brand type and upper-case region code when
 * constructed, next to a fixed client version string.
 */
package com.coloros.sylabex.repository.datasource

import device.DeviceSystemInfo
import app.datasource.getRegionCodeUpper

open class BaseRequestBean {

    val brandType: String = DeviceSystemInfo.getBrandType()

    val clientVersion: String = "16.0.1"

    val openId: String = getRegionCodeUpper()

}
