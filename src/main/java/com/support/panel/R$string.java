/*
 * Holds one string resource identifier, and the class cannot be instantiated.
 */
package com.support.panel;

public final class R$string {
    public static final int bottom_sheet_behavior = 2131820614;

    private R$string() {
    }
}
