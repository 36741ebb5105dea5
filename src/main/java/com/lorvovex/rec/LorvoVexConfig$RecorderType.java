/*
 * Declares five recorder type constants as plain values without fields or methods.
 */
package com.lorvovex.rec;

public enum LorvoVexConfig$RecorderType {
    USER,
    DEFAULT,
    TINYALSA,
    RECORDER_USER,
    LINEIN;

}
