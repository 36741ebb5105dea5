/*
 * Pairs a package name with the version code passed to AppUtils.isVersionSupported.
 */
package com.oplus.travelengine.control.checker

internal data class AppVersionCheckInfo(val packageName: String, val targetVersionCode: Long)
