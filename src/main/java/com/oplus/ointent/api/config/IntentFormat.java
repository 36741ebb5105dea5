/*
 * Enum with two content formats, TEXT and OTHER.
 */
package com.oplus.ointent.api.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum IntentFormat {
    OTHER,
    TEXT;

    /**
     * Built once from values(), so entries keep declaration order.
     */
    private static final EnumEntries<IntentFormat> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<IntentFormat> getEntries() {
        return $ENTRIES;
    }
}
