/*
 * Standard Base64 encoding of strings and bytes. encodeBase64 catches any Throwable and returns
 * null, and the other two pass that null on.
 */
package app.util

import app.util2.Logger
import java.nio.charset.StandardCharsets
import java.util.Base64

object Base64Utils {

    private const val TAG = "Base64Utils"

    /**
     * 将字符串转换成Base64字节数组
     * @param input 要转换的字符串
     * @return 转换后的Base64字节数组，如果失败则返回null
     */
    @JvmStatic
    fun encodeStringToBase64Bytes(input: String): ByteArray? =
        encodeBase64(input.toByteArray(StandardCharsets.UTF_8))

    /**
     * 对字节数组进行基本的Base64编码
     * @return Base64编码后的字节数组，如果失败则返回null
     */
    @JvmStatic
    fun encodeBase64(input: ByteArray): ByteArray? =
        try {
            Base64.getEncoder().encode(input)
        } catch (e: Throwable) {
            Logger.e(TAG, "encode, error", e)
            null
        }

    /**
     * Base64 output is ASCII, so decoding it as UTF-8 keeps it as text: the bytes of "hi" give
     * "aGk=".
     */
    @JvmStatic
    fun encodeBase64ToString(input: ByteArray): String? = encodeBase64(input)?.let { encode ->
        String(encode, StandardCharsets.UTF_8)
    }

}
