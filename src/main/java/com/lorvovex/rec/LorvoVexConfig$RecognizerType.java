/*
 * Declares four recognizer type constants as plain values with no behaviour.
 */
package com.lorvovex.rec;

public enum LorvoVexConfig$RecognizerType {
    AUDIO,
    HUMMING,
    BOTH,
    AUDIO_FILE;

}
