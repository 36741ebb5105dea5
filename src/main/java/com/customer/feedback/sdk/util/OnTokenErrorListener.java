/*
 * Single-method callback taking an integer code and a descriptive string.
 */
package com.customer.feedback.sdk.util;

public interface OnTokenErrorListener {
    void onTokenError(int code, String tokenErrorInfo);
}
