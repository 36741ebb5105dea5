/*
 * Maps integer scene codes to enum constants and back, falling back to UNKNOWN for unmatched
 * codes.
 */
package com.oplus.rensalia.av.result;

public enum SceneType {
    UNKNOWN(-1),
    STREET_TRAFFIC(0),
    HOME(1),
    OFFICE(2),
    SHOPPINGMALL(3),
    METRO(4),
    MERTODOOR(5),
    METROSTATION(6),
    RESTAURANT(7),
    OVEN(8),
    WATER(9),
    FAMILYMART(10);

    SceneType(int value) {
        this.value = value;
    }

    /**
     * Codes are unique across constants, so each code maps back to at most one constant.
     */
    private int value;

    /**
     * This overloads equals with an int parameter and does not override Object.equals, so it
     * compares only the stored code.
     */
    public boolean equals(int value) {
        return this.value == value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code matches, for
     * example find(4) gives METRO and find(42) gives UNKNOWN.
     */
    public static SceneType find(int value) {
        SceneType type = null;
        for (int index = 0; index < SceneType.values().length; index++) {
            if (!SceneType.values()[index].equals(value)) {
                continue;
            } else {
                type = SceneType.values()[index];
                break;
            }
        }
        if (type == null) {
            return SceneType.UNKNOWN;
        } else {
            return type;
        }
    }
}
