/*
 * Converts between integer gesture codes and enum constants, and any code with no matching
 * constant resolves to UNKNOWN.
 */
package com.oplus.rensalia.vision.result.gesture;

/**
 * The enum of gesture type
 */
public enum GestureType {
    UNKNOWN(-1),
    GTYPE_ONE(1),
    GTYPE_TWO(2),
    GTYPE_THREE(3),
    GTYPE_FOUR(4),
    GTYPE_FIVE(5),
    GTYPE_SIX(6),
    GTYPE_SEVEN(7),
    GTYPE_EIGHT(8),
    GTYPE_ROCK(11),
    GTYPE_SPIDER_MAN(12),
    GTYPE_FIST(13),
    GTYPE_OK(14),
    GTYPE_CLOSED(15);

    GestureType(int value) {
        this.value = value;
    }

    /**
     * Codes skip 9 and 10, so those values have no constant of their own.
     */
    private int value;

    /**
     * This overload takes an int and leaves Object.equals untouched, so it only tests whether the
     * stored code matches.
     */
    public boolean equals(int value) {
        return this.value == value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Walks values() in declaration order and stops at the first code match, so find(13) gives
     * GTYPE_FIST, while find(9) matches nothing and gives UNKNOWN, as does find(-1).
     */
    public static GestureType find(int value) {
        GestureType type = null;
        for (int index = 0; index < GestureType.values().length; index++) {
            if (!GestureType.values()[index].equals(value)) {
                continue;
            } else {
                type = GestureType.values()[index];
                break;
            }
        }
        if (type == null) {
            return GestureType.UNKNOWN;
        } else {
            return type;
        }
    }
}
