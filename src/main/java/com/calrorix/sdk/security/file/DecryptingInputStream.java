/*
 * Wraps a source stream and hands out decoded content. Each chunk read from the source is
 * decrypted through SecurityDecoder, or kept as is when the cipher is 1, and optionally converted
 * from UTF-16LE to UTF-8. The result is held in a buffer that read(byte[], int, int) drains, and
 * the other read overloads funnel into that method. It refills the buffer as needed and feeds the
 * bytes it delivers to an MD5 checker when one was set up. A counter seeded with the declared
 * length drops by each delivered byte and backs available(), and mark and reset are not supported.
 */
package com.calrorix.sdk.security.file;

import com.calrorix.sdk.security.SecurityDecoder;
import com.calrorix.sdk.security.util.MD5Util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Though the encrypted file is with cipher including utf16 encoding,
 * the stream still return a plain utf8 data.
 */
public class DecryptingInputStream extends FilterInputStream {

    /**
     * Bytes still expected from the declared length; lowered by each read and returned by
     * available().
     */
    private int remaining;
    /**
     * 1 means plain data; any other value is passed to SecurityDecoder as the cipher code.
     */
    private int cipher;
    private boolean utf16;

    /**
     * Current decoded chunk; it is replaced on every refill, so its size follows the decoded
     * output rather than the initial 6 KiB.
     */
    private byte[] buffer = new byte[6 * 1024];
    /**
     * bufferPos is the next unread index and bufferRemaining the count after it; from the first
     * refill on, their sum equals buffer.length.
     */
    private int bufferRemaining = 0;
    private int bufferPos = 0;

    private byte[] iv = new byte[16];
    /**
     * Null unless a real IV was given; when present, it sees every byte returned by read.
     */
    private MD5Util.Checker checker;

    protected DecryptingInputStream(InputStream in, int length, int level, byte[] iv, int utf16) {
        super(in);
        remaining = length;
        cipher = level;
        this.utf16 = utf16 > 0;
        // set checker
        if (iv != null && iv.length == 16 && !Arrays.equals(iv, MD5Util.MD5_DEFAULT)) {
            checker = new MD5Util.Checker();
            System.arraycopy(iv, 0, this.iv, 0, iv.length);
        }
    }

    /**
     * Reads up to 6 KiB from the source, decodes that chunk on its own and resets the cursor to
     * its start. Returns the decoded size, which is 0 when nothing decoded, or -1 at end of
     * source; failures surface unchecked through sneakyThrow.
     */
    private int fillBuffer() {
        try {
            byte[] tmp = new byte[6 * 1024];
            int ret = in.read(tmp);
            if (ret == -1) {
                return -1;
            }
            // Trims to the bytes actually read, since the source may return fewer than 6 KiB.
            tmp = Arrays.copyOf(tmp, ret);
            if (cipher == 1) {
                // plain data
                buffer = tmp;
            } else {
                // decrypt
                byte[] decr = SecurityDecoder.decrypt(tmp, cipher, 0);
                // A null result means decryption failed; it is raised as an IOException that
                // leaves through sneakyThrow unchecked.
                if (decr == null) {
                    throw new IOException("cipher text cannot decrypt!");
                }

                // Decodes the decrypted bytes as UTF-16LE and re-encodes them with the default
                // charset, which is UTF-8 on Android, so the byte count delivered can differ from
                // the decrypted count.
                if (utf16) {
                    // utf16
                    String s = new String(decr, "UTF-16LE");
                    s = new String(s.getBytes("UTF-8"), "UTF-8");
                    buffer = s.getBytes();
                } else {
                    buffer = decr;
                }
            }

            bufferRemaining = buffer.length;
            bufferPos = 0;
            return bufferRemaining;
        } catch (Throwable e) {
            // The read methods declare no checked exceptions, so the original throwable is
            // rethrown as is.
            throw sneakyThrow(e);
        }
    }

    @Override
    public int available() {
        // Reports the declared length minus the bytes delivered, not what the source or buffer
        // currently holds.
        return remaining;
    }

    @Override
    public void close() throws IOException {
        super.close();
    }

    @Override
    public synchronized void mark(int readlimit) { /* do nothing. */ }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() {
        byte[] b = new byte[1];
        int ret = read(b, 0, 1);
        // Masks to 0..255 so a 0xFF byte is not mistaken for end of stream.
        return ret == -1 ? -1 : (int) b[0] & 255;
    }

    @Override
    public synchronized void reset() throws IOException {
        throw new IOException("mark/reset not supported");
    }

    @Override
    public long skip(long n) throws IOException {
        return super.skip(n);
    }

    @Override
    public int read(byte[] b) {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) {
        // Serves from the buffer first, then refills until len is met or the source ends. Example:
        // with 100 bytes buffered and len 500, the 100 are copied, a refill yields 6144 decoded
        // bytes, 400 of them are copied, 5744 stay buffered, and 500 is returned.
        int ret = 0, needRead = len;

        if (bufferRemaining < len) { // should fill buffer before use.
            int readedRet = 0;
            int offset = off;
            if (bufferRemaining > 0) {
                System.arraycopy(buffer, bufferPos, b, offset, bufferRemaining);
                offset += bufferRemaining;
                needRead -= bufferRemaining;
                ret += bufferRemaining;
                remaining -= bufferRemaining;
                bufferPos += bufferRemaining;
                bufferRemaining = 0;
            }

            do {
                readedRet = fillBuffer(); // fill a new buffer for use.
                // End of stream is reported only when nothing was copied in this call; otherwise
                // the partial count is returned.
                if (readedRet == -1 && ret == 0) {
                    return -1;
                }
                // Stops at end of source after a partial copy, and on a refill that decoded to
                // nothing.
                if (bufferRemaining <= 0) {
                    break;
                }
                // Takes the whole chunk when it is smaller than what is still needed, then loops
                // for another.
                if (bufferRemaining < needRead) {
                    System.arraycopy(buffer, bufferPos, b, offset, bufferRemaining);
                    offset += bufferRemaining;
                    needRead -= bufferRemaining;
                    ret += bufferRemaining;
                    remaining -= bufferRemaining;
                    bufferPos += bufferRemaining;
                    bufferRemaining = 0;
                } else {
                    System.arraycopy(buffer, bufferPos, b, offset, needRead);
                    offset += needRead;
                    bufferRemaining -= needRead;
                    bufferPos += needRead;
                    remaining -= needRead;
                    ret += needRead;
                    needRead = 0;
                }

            } while (needRead > 0);

        } else { // could copy directly.
            // Enough is already buffered, so the source is not read.
            System.arraycopy(buffer, bufferPos, b, off, needRead);
            bufferPos += needRead;
            bufferRemaining -= needRead;
            remaining -= needRead;
            ret = needRead;
        }

        // Hashes exactly the bytes delivered in this call, in delivery order.
        if (checker != null) {
            checker.update(b, off, ret);
        }
        return ret;
    }

    // rethrows the original exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions get past the
        // compiler; the return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
