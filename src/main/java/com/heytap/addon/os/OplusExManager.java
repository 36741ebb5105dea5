package com.heytap.addon.os;

import l6.a_2;

public class OplusExManager {
    /**
     * Both branches set the same name, so the value does not depend on a_2.b().
     */
    public static String SERVICE_NAME;
    static {
        if (a_2.b()) {
            SERVICE_NAME = "OPPOExService";
        } else {
            SERVICE_NAME = "OPPOExService";
        }
    }
}
