/*
 * Builds a request signature by joining request parts with ampersands, lowercasing the text and
 * hashing it with SHA-256 into lowercase hex.
 */
package app.util2

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

object SignUtil {
    private fun toHex(hash: ByteArray): String {
        val hex = StringBuffer()
        for (element in hash) {
            // Masks the byte to 0..255 so negative bytes print as two digits; a single digit gets
            // a leading 0, so 10 becomes 0a and -1 becomes ff.
            var s = Integer.toHexString(element.toInt() and 0xFF)
            if (s.length == 1) {
                hex.append("0")
            }
            hex.append(s)
        }
        return hex.toString()
    }

    @JvmStatic
    fun sha256(input: String): String {
        try {
            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
            val hash: ByteArray = digest.digest(input.toByteArray(Charset.forName("UTF-8")))
            return toHex(hash)
        } catch (exception: NoSuchAlgorithmException) {
            Logger.logError("RequestADSUtil", "get sha256 failed: ${exception.message}")
        } catch (exception: UnsupportedEncodingException) {
            Logger.logError("RequestADSUtil", "get sha256 failed: ${exception.message}")
        }
        // An empty string means hashing failed; a success always gives 64 hex characters.
        return ""
    }

    @JvmStatic
    fun buildSign(
            stringA: String,
            bodyString: String,
            method: String,
            timestamp: String,
            appSecret: String,
            path: String
    ): String {
        val sb = StringBuilder()
        // Empty stringA and bodyString are left out along with their separators. Example: both
        // empty, method GET, path /v1, timestamp 100 and secret s give the hashed text
        // get&/v1&100&s.
        if (stringA != "") {
            sb.append(stringA).append("&")
        }
        if (bodyString != "") {
            sb.append(bodyString).append("&")
        }
        sb.append(method).append("&")
        sb.append(path).append("&").append(timestamp).append("&")
        sb.append(appSecret)
        // Lowercasing uses the device's default locale.
        return sha256(sb.toString().lowercase(Locale.getDefault()))
    }
}
