/*
 * Declares two network protocol constants, HTTP and HTTPS, with no behaviour.
 */
package com.lorvovex.rec;

public enum LorvoVexConfig$NetworkProtocol {
    HTTP,
    HTTPS;

}
