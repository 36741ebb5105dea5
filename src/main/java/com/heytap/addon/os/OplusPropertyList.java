/*
 * Holds three system property key names; the fields are public and not final.
 */
package com.heytap.addon.os;

public class OplusPropertyList {
    public static String PROPERTY_OPLUS_OPERATOR = "ro.vendor.oplus.operator";
    public static String PROPERTY_OPLUS_REGIONMARK = "ro.vendor.oplus.regionmark";
    public static String PROPERTY_REGION = "persist.sys.oppo.region";
}
