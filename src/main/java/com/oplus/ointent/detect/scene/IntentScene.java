/*
 * Enum of the scenes an intent can come from: default, clipboard or screen OCR.
 */
package com.oplus.ointent.detect.scene;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum IntentScene {
    DEFAULT,
    CLIPBOARD,
    SCREEN_OCR;

    /**
     * Cached at class load, so getEntries returns this same list on each call.
     */
    private static final EnumEntries<IntentScene> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<IntentScene> getEntries() {
        return $ENTRIES;
    }
}
