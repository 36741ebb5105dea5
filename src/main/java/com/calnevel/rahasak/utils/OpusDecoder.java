/*
 * Wraps a native Opus decoder from the senz library: initDecoder sets it up with a sample rate and
 * sample format, decodeBytes decodes frames into a byte buffer, and releaseDecoder frees it.
 * Native error codes from init and decode are turned into exceptions by OpusError.
 */
package com.calnevel.rahasak.utils;

public class OpusDecoder {
    private long address;

    static {
        System.loadLibrary("senz");
    }

    public int decodeBytes(byte[] outBytes, byte[] encodeBytes, int frameSize) {
        // Native return codes go through OpusError.throwIfError before the result is returned.
        return OpusError.throwIfError(nativeDecodeBytes(outBytes, encodeBytes, frameSize));
    }

    public void initDecoder(int sampleRate, int sampleFormat) {
        OpusError.throwIfError(nativeInitDecoder(sampleRate, sampleFormat));
    }

    /**
     * The boolean returned by nativeReleaseDecoder is dropped, so releasing reports no failure to
     * the caller.
     */
    public void releaseDecoder() {
        nativeReleaseDecoder();
    }

    private native int nativeDecodeBytes(byte[] outBytes, byte[] encodeBytes, int frameSize);

    /**
     * Decodes Opus data into 16-bit PCM samples.
     */
    private native int nativeDecodeShorts(byte[] encodedBytes, short[] outShorts, int frameSize);

    private native boolean nativeReleaseDecoder();

    private native int nativeInitDecoder(int sampleRate, int sampleFormat);
}
