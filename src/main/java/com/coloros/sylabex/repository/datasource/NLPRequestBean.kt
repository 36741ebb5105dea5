/*
 * Builds the request body for the "/nlp" call. Constructor defaults supply device id, language and
 * a timestamp in whole seconds, and the init block then fills the signature, location, caller
 * name, APK signature list and a version code. genSignature makes the signature by chaining
 * HmacSHA1 calls and hex-encoding the final result.
 */
package com.coloros.sylabex.repository.datasource

import android.annotation.SuppressLint
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.util.CommonUtils
import app.sylabex.SearchRepository
import java.nio.charset.StandardCharsets
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import app.util2.SignatureUtil as ApkSignatureHelper
import app.util2.HexCodec
import app.util2.LocationProvider
import device.DeviceSystemInfo

data class NLPRequestBean(
    val appId: String = "YOUR_APP_ID",
    val query: String,
    val deviceId: String = DeviceSystemInfo.getDeviceId(),
    val language: String = DeviceSystemInfo.getLanguage(),
    var longitude: Double = 0.0,
    var latitude: Double = 0.0,
    val gpsType: String = "WGS84",
    val timestamp: String = (System.currentTimeMillis() / 1000).toString(),
    var sig: String = "",
    var fromApp: String = "",
    val packageName: String = "com.coloros.sylabex",
    val device_info: DeviceInfo = DeviceInfo(),
    var apkSign:String = "",
    var insVer: String = "",
    var improvePlan: String = "1",
    var appName: String = "",
) : BaseRequestBean() {
    /**
     * Runs on every construction, copy() included, so any sig, apkSign or insVer passed in is
     * overwritten, and sig is always derived from the timestamp that is already set.
     */
    init {
        sig = genSignature(timestamp, "/nlp")
        // Coordinates change only when the consent flag equals 1 and a location exists; otherwise
        // they keep the values passed in, 0.0 by default.
        if (SearchRepository.getIntentData().mIsLocationAgree == 1) {
            LocationProvider.location?.let {
                latitude = it.latitude
                longitude = it.longitude
            }
        }
        if (fromApp.isEmpty()) {
            fromApp = "noAppName"
        }
        // Stores the string form of the returned list, not the list itself.
        apkSign = ApkSignatureHelper.getSignatureList(SylaBexApplication.getContext(),"com.coloros.sylabex").toString()
        insVer = CommonUtils.getPackageVersionCode("com.nearme.instant.platform").toString()
    }

    @SuppressLint("UnsafeHashAlgorithmDetector")
    private fun HmacSHA1(data: String, key: ByteArray): ByteArray {
        return try {
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(SecretKeySpec(key, "HmacSHA1"))
            mac.doFinal(data.toByteArray(StandardCharsets.UTF_8))
        } catch (e: Exception) {
            ByteArray(0)
        }
    }

    // Chained HMAC-SHA1: key -> timestamp -> path -> "aws4_request", hex encoded
    private fun genSignature(timestamp: String, path: String): String {
        val hexCodec = HexCodec
        val keyChars = "YOUR_HMAC_KEY_HEX".toCharArray()
        // Each HMAC output becomes the key of the next call, so the final bytes depend on the key,
        // the timestamp, the path and the fixed label together.
        return hexCodec.encodeHex(
            HmacSHA1("aws4_request", HmacSHA1(path, HmacSHA1(timestamp, hexCodec.decodeHex(keyChars)))),
            true
        )
    }
}
