package app.util2

/** Hex text of bytes and back. */
object HexCodec {
    private val LOWER = "0123456789abcdef".toCharArray()
    private val UPPER = "0123456789ABCDEF".toCharArray()

    @JvmStatic
    fun encodeHex(data: ByteArray, toLowerCase: Boolean): String {
        val digits = if (toLowerCase) LOWER else UPPER
        val out = StringBuilder(data.size * 2)
        for (b in data) {
            out.append(digits[(b.toInt() shr 4) and 0xF]).append(digits[b.toInt() and 0xF])
        }
        return out.toString()
    }

    @JvmStatic
    fun decodeHex(data: CharArray): ByteArray =
        ByteArray(data.size / 2) { i -> ((Character.digit(data[2 * i], 16) shl 4) or Character.digit(data[2 * i + 1], 16)).toByte() }
}
