/*
 * Computes signatures in two ways. sign hashes a request string built from body, key, secret and
 * timestamp. The other methods read an installed package's signing certificates and return the MD5
 * digest of each one as lowercase hex. getSignatureList chains getPackageInfoForSign and
 * getSignatureHashes and turns any failure along the way into null.
 */
package app.util2

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.text.TextUtils
import android.util.Log

import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.Locale

import auth.sign.AuthenticationUtils

object SignatureUtil {


    /**
     * 计算签名
     */
    @JvmStatic
    fun sign(appKey: String, secret: String?, timestamp: Long, body: String): String {
        val sb = StringBuilder()
        // The hashed text is body&appKey=secret&timestamp, for example b&k=s&100; a null secret
        // appears as the text null.
        sb.append(body).append("&").append(appKey).append("=").append(secret).append("&")
            .append(timestamp)
        Logger.logDebug("TtsHelper", "sign -> timestamp:${timestamp}")
        return AuthenticationUtils.sha256Hex(sb.toString())
    }

    private fun toHex(hash: ByteArray): String {
        // Each byte becomes two uppercase hex digits, zero padded, so the output is twice as long
        // as the input array.
        val sb = StringBuffer(hash.size)
        for (tmp in hash) {
            val str = Integer.toHexString(tmp.toInt() and 0x00FF)
            if (str.length < 2) {
                sb.append(0)
            }
            sb.append(str.uppercase(Locale.getDefault()))
        }
        return sb.toString()
    }


    /**
     * isFlagSupported returns true, so this always asks for signing certificates rather than the
     * older signatures.
     */
    private fun getPendingFlags(): Int {
        return if (isFlagSupported()) {
            PackageManager.GET_SIGNING_CERTIFICATES
        } else {
            PackageManager.GET_SIGNATURES
        }
    }

    private fun isFlagSupported(): Boolean {
        return true
    }

    /**
     * 获取签名
     */
    fun getSignatureList(context: Context?, packageName: String?): List<String>? {
        // A null or empty name gives null; a null context throws inside the try and also gives
        // null.
        if (TextUtils.isEmpty(packageName)) return null

        return try {
            getSignatureHashes(getPackageInfoForSign(context!!, packageName))
        } catch (e: Throwable) {
            Log.d("SignUtil", "getApkSignList failed,e = $e")
            null
        }
    }

    /**
     * 获取PackageInfo
     */
    fun getPackageInfoForSign(context: Context, pkgName: String?): PackageInfo? {
        return try {
            // A null name, or a package that is not installed, throws here, and the catch turns it
            // into null.
            context.packageManager.getPackageInfo(
                pkgName!!,
                getPendingFlags()
            )
        } catch (e: Throwable) {
            Log.d("SignUtil", "getPackageInfoForSign failed,e = $e")
            null
        }
    }

    /**
     * 获取PackageInfo中的签名信息
     */
    @SuppressLint("UnsafeHashAlgorithmDetector")
    fun getSignatureHashes(packageInfo: PackageInfo?): List<String>? {
        if (packageInfo == null) return null
        var signatureList: ArrayList<String>? = null
        try {
            val signingInfo: SigningInfo = packageInfo.signingInfo ?: return null
            val signingCertificateHistory: Array<Signature>? =
                if (signingInfo.hasPastSigningCertificates()) {
                    signingInfo.signingCertificateHistory
                } else {
                    null
                }
            val apkContentsSigners: Array<Signature>? = signingInfo.apkContentsSigners
            val signatures: Array<Signature> =
                signingCertificateHistory ?: apkContentsSigners ?: return null
            val hashes = ArrayList<String>()
            // The list is assigned before the loop. A failure partway returns the hashes computed
            // up to that point, while a failure before this line returns null.
            signatureList = hashes
            signatures.forEach { signature ->
                val cert: Certificate = CertificateFactory.getInstance("X.509")
                    .generateCertificate(ByteArrayInputStream(signature.toByteArray())) as X509Certificate
                val input = cert.encoded
                val md = MessageDigest.getInstance("MD5")
                val digest = md.digest(input)
                // Example: an MD5 digest starting with bytes 0x0A and 0xFF gives a string starting
                // with 0aff.
                val signature = toHex(digest).lowercase(Locale.getDefault())
                hashes.add(signature)
            }
        } catch (e: Throwable) {
            Log.d("SignUtil", "getApkSignList failed,e = $e")
        }
        return signatureList
    }


}
