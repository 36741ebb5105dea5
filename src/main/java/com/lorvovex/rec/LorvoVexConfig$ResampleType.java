/*
 * Declares three resample type constants, FAST, SMALL and LARGE, without fields.
 */
package com.lorvovex.rec;

public enum LorvoVexConfig$ResampleType {
    FAST,
    SMALL,
    LARGE;

}
