/*
 * Two-constant enum, OTHER and TEXT, exposing its values as a cached Kotlin EnumEntries list.
 */
package app.intent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContentType {

    OTHER,
    TEXT;

    private static final EnumEntries<ContentType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ContentType> getEntries() {
        return $ENTRIES;
    }
}
