/*
 * Declares two fingerprint creation modes, DEFAULT and FAST, with no other members.
 */
package com.lorvovex.rec;

public enum LorvoVexConfig$CreateFingerprintMode {
    DEFAULT,
    FAST;

}
