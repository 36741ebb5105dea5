package com.heytap.addon.os;

import l6.PlatformUtils;

public class OplusExManager {
    /**
     * Both branches set the same name, so the value does not depend on PlatformUtils.isOplus().
     */
    public static String SERVICE_NAME;
    static {
        if (PlatformUtils.isOplus()) {
            SERVICE_NAME = "OPPOExService";
        } else {
            SERVICE_NAME = "OPPOExService";
        }
    }
}
