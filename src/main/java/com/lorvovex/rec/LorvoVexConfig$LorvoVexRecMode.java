/*
 * Declares four recognition modes as plain constants with no fields or methods.
 */
package com.lorvovex.rec;

public enum LorvoVexConfig$LorvoVexRecMode {
    REC_MODE_REMOTE,
    REC_MODE_LOCAL,
    REC_MODE_BOTH,
    REC_MODE_ONLY_FINGERPRINT;

}
