/*
 * Builds a request signature by sorting string parameters by key, joining them as key=value pairs
 * with URL-encoded values separated by "&", and hashing that text with SHA-256 into lowercase hex.
 * sign feeds formatUrlParam into sha256Hex, and each helper catches its own exceptions, logs them
 * and returns an empty string instead.
 */
package auth.sign

import app.util2.Logger
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Collections

object AuthenticationUtils {

    private const val TAG = "AuthenticationUtils"

    /**
     * Orders entries by key alone using String.compareTo, which compares UTF-16 char values, so
     * "B" sorts before "a".
     */
    private object EntryKeyComparator : Comparator<Map.Entry<String, String>> {
        override fun compare(
            o1: Map.Entry<String, String>,
            o2: Map.Entry<String, String>
        ): Int = o1.key.compareTo(o2.key)
    }

    private fun formatUrlParam(map: Map<String, String>): String {
        return runCatching {
            val keyArray = ArrayList(map.entries)
            // Sorting a copied list leaves the caller's map untouched.
            Collections.sort(keyArray, EntryKeyComparator)
            val sb = StringBuffer()
            for (entry in keyArray) {
                val key: String = entry.key
                // Only values are encoded and keys are appended raw; URLEncoder uses form
                // encoding, so a space becomes "+".
                val value: String = URLEncoder.encode(entry.value, "UTF-8")
                sb.append("$key=$value")
                sb.append("&")
            }
            var s: String = sb.toString()
            // Drops the trailing "&", for example {b=2, a="x y"} gives "a=x+y&b=2"; an empty map
            // gives "" and skips the trim.
            if (s.isNotEmpty()) {
                s = s.substring(0, s.length - 1)
            }
            s
        }.onFailure {
            Logger.d(TAG, "AuthenticationUtils formatUrlParam run exception")
        }.getOrElse {
            ""
        }
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val sb = StringBuffer()
        bytes.forEach {
            // Masking with 0xFF maps signed bytes to 0..255, so -1 becomes "ff", and single-digit
            // results get a leading zero to keep two chars per byte.
            var key = Integer.toHexString(it.toInt() and 0xFF)
            if (key.length == 1) sb.append("0")
            sb.append(key)
        }
        return sb.toString()
    }

    /**
     * Return SHA256 string.
     */
    @JvmStatic
    fun sha256Hex(str: String): String {
        return runCatching {
            val iCalculate = MessageDigest.getInstance("SHA-256")
            // Kotlin's toByteArray defaults to UTF-8.
            iCalculate.update(str.toByteArray())
            val mBytes = iCalculate.digest()
            bytesToHex(mBytes)
        }.onFailure {
            Logger.e(TAG, "getSHA256StrJava run exception")
        }.getOrElse {
            ""
        }
    }

    /**
     * Return the SHA256 string of the parameters sorted by key and URL-encoded.
     */
    @JvmStatic
    fun sign(paramMap: Map<String, String>): String = sha256Hex(formatUrlParam(paramMap))

}
