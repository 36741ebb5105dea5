/*
 * Decrypts a byte array by cipher code: 2 goes through XorUtil, 3 goes through AesUtil with a key
 * from SecurityKeys for the given version, and any other code returns the input array itself
 * unchanged.
 */
package com.calrorix.sdk.security;

import com.calrorix.android.log.TeddyLog;
import com.calrorix.sdk.security.util.SecurityKeys;

public class SecurityDecoder {

    public static final String TAG = "a";

    public static byte[] decrypt(byte[] bytes, int cipher, int version) {
        byte[] ret = bytes;
        switch (cipher) {
            case 2: // xor
                ret = XorUtil.decrypt(bytes);
                break;
            case 3: // aes
                String key = SecurityKeys.getKey(cipher, version);
                try {
                    ret = AesUtil.decrypt(bytes, key);
                } catch (Exception e) {
                    TeddyLog.error(TAG, "decrypt aes bytes error!", e);
                    // An AES failure is logged and reported as null, so callers must check the
                    // result.
                    ret = null;
                }
                break;
            default:
                break;
        }
        return ret;
    }


}
