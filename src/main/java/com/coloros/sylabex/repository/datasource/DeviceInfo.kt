/*
 * Describes the device with values read from DeviceSystemInfo each time an instance is built,
 * unless an argument overrides them; minor_version alone defaults to a fixed literal.
 */
package com.coloros.sylabex.repository.datasource

import device.DeviceSystemInfo

data class DeviceInfo(
    val os: String = DeviceSystemInfo.androidVersion,
    val device_name: String = DeviceSystemInfo.deviceModel,
    val major_version: String = DeviceSystemInfo.majorVersion,
    val minor_version: String = "160001",
    val rom: String = DeviceSystemInfo.romBrand,
    val oaid: String = DeviceSystemInfo.oaid,
    val aaid: String = DeviceSystemInfo.aaid,
    // rom and brand are filled from the same source
    val brand: String = DeviceSystemInfo.romBrand
)
