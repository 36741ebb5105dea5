/*
 * Parses the header of a secured file and opens a decoding stream over the content that follows
 * it. parseHeader consumes a fixed prefix, a version byte and a two-byte big-endian total header
 * size, then the variable attribute block. It returns null on any mismatch or short input, and on
 * success leaves the source positioned at the content. openStream turns the parsed Header into a
 * DecryptingInputStream, which callers must read instead of the source.
 */
package com.calrorix.sdk.security.file;

import com.calrorix.sdk.security.SecurityLevel;
import com.calrorix.sdk.security.util.MD5Util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

public class SecurityFileReader {

    /**
     * parsed file header, need to call openStream to get real file stream.
     */
    public static class Header {
        /**
         * attribute : name length(1byte) + name(n bytes) + level(4bits) + cipher(4bits)
         * + reserved(1byte) + length(4bytes) + iv(16bytes) */

        private String name;
        private int level;
        /**
         * Low nibble of the level/cipher byte; openStream passes it as the stream's UTF-16 flag,
         * so any nonzero value turns conversion on.
         */
        private int cipher;
        private int length;
        private byte[] iv;

        public String getName() {
            return name;
        }
    }

    public static Header parseHeader(InputStream stream) throws IOException {
        if (stream == null) {
            return null;
        }
        // Covers the prefix, one version byte and two bytes of total header size.
        final int headerLength = CustomDataFile.SECURITY_FILE_PREFIX.length + 3;
        final long available = stream.available();
        // Needs more than the fixed part, since an attribute block must follow.
        if (available <= headerLength) {
            return null;
        }
        byte[] header = new byte[headerLength];
        int ret = stream.read(header);
        if (ret != headerLength) {
            return null;
        }
        for (int i = 0; i < CustomDataFile.SECURITY_FILE_PREFIX.length; i++) {
            if (CustomDataFile.SECURITY_FILE_PREFIX[i] != header[i]) {
                return null;
            }
        }

        int version = header[CustomDataFile.SECURITY_FILE_PREFIX.length] & 0xFF;
        if (version != 1) {
            return null;
        }

        // big-endian total header length
        int skipLength = 0;
        int shift = 0;
        for (int i = headerLength - 1; i >= CustomDataFile.SECURITY_FILE_PREFIX.length + 1; i--) {
            // Masking with 0xFF << shift strips sign extension from negative bytes. Example: size
            // bytes 0x01 0x2C give 0x2C + (0x01 << 8) = 300.
            skipLength += (header[i] << shift) & (0xFF << shift);
            shift += 8;
        }
        // The size counts from the start of the file, so the prefix and size bytes are included in
        // it.
        if (skipLength > available) {
            return null;
        }
        if (skipLength < headerLength + 22) {
            return null;
        }

        Header h = new Header();
        // Reads the rest of the header, leaving the source at the first content byte.
        header = new byte[skipLength - headerLength];
        stream.read(header);

        int index = 0;
        int nameLength = header[index] <= 0 ? 0 : header[index] & 0xFF;
        // name length byte + name + level/cipher + reserved + length(4) + iv(16)
        if (index + 1 + nameLength + 2 + 4 + 16 > header.length) {
            return null;
        }
        if (nameLength > 0) {
            h.name = new String(Arrays.copyOfRange(header, index + 1, index + 1 + nameLength),
                    Charset.forName("UTF-8"));
        }
        index += nameLength + 1;

        // The high nibble is the level and the low nibble the cipher; for example, 0x31 gives
        // level 3 and cipher 1.
        int t = header[index] & 0xFF;
        int level = (t & 0xF0) >>> 4;
        int encType = t & 0x0F;
        t = header[index + 1] & 0xFF;
        // Levels above 3 and a nonzero reserved byte are rejected.
        if (level > 3 || t >= 1) {
            return null;
        }
        h.level = level;
        h.cipher = encType;
        index += 2;
        // little-endian content length
        int length = 0;
        byte[] bytes = new byte[4];
        System.arraycopy(header, index, bytes, 0, bytes.length);
        for (int i = 0; i < 4; i++) {
            // Example: bytes 00 10 00 00 give 0x10 << 8 = 4096.
            length += (bytes[i] & 0xFF) << (8 * i);
        }
        index += bytes.length;
        h.length = length;

        byte[] iv = new byte[16];
        System.arraycopy(header, index, iv, 0, iv.length);
        h.iv = iv;

        return h;
    }

    /**
     * open a inputstream based on the header.
     *
     * @param header header
     * @param stream source stream
     * @param enableIv should use iv or not.
     * @return inputstream for use. <br> we should use this stream instead of source stream.
     */
    public static InputStream openStream(Header header, InputStream stream, boolean enableIv) {
        if (header == null) {
            return null;
        }
        // A non-positive length, or a level that SecurityLevel rejects, yields null rather than a
        // stream.
        if (header.length <= 0 || !SecurityLevel.checkValidLevel(header.level)) {
            return null;
        }
        // The header level becomes the stream's cipher selector and the cipher nibble its UTF-16
        // flag; with enableIv false, MD5_DEFAULT is passed, which leaves the stream without a
        // checker.
        return new DecryptingInputStream(stream, header.length, header.level,
                enableIv ? header.iv : MD5Util.MD5_DEFAULT,
                header.cipher);
    }
}
