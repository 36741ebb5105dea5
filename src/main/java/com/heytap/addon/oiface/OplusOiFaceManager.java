/*
 * Holds one static accessor, whose throw null raises a NullPointerException on every call.
 */
package com.heytap.addon.oiface;

public class OplusOiFaceManager {
    static OiFaceCallback access$5900(OplusOiFaceManager manager) {
        throw null;
    }
}
