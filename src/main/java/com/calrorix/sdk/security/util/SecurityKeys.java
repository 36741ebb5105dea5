/*
 * Maps a cipher code to a key: only code 3 returns ContactsKeys.AES_KEY, and version is not
 * consulted.
 */
package com.calrorix.sdk.security.util;

import com.calrorix.android.contacts.common.ContactsKeys;

public class SecurityKeys {
    public static String getKey(int cipher, int version) {
        String key = "";
        switch (cipher) {
        case 3: // aes
            key = ContactsKeys.AES_KEY;
            break;
        }
        return key;
    }
}
