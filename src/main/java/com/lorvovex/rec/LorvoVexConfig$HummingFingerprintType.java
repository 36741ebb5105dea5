/*
 * Declares three humming fingerprint types, FP0 to FP2, as plain constants.
 */
package com.lorvovex.rec;

public enum LorvoVexConfig$HummingFingerprintType {
    FP0,
    FP1,
    FP2;

}
