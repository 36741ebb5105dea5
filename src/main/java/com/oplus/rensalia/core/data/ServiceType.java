/*
 * Pairs each service constant with a fixed package name string, which getPkgName returns
 * unchanged.
 */
package com.oplus.rensalia.core.data;

public enum ServiceType {
    NONE(""),
    RENSALIA("com.oplus.rensalia"),
    OCRSERVICE("com.coloros.ocrservice");

    private final String pkgName;

    ServiceType(String str) {
        this.pkgName = str;
    }

    public final String getPkgName() {
        return this.pkgName;
    }

}
