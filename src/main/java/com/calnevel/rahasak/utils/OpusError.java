/*
 * Unchecked exception for codec failures, raised by throwIfError when a codec call returns a
 * negative code.
 */
package com.calnevel.rahasak.utils;

public class OpusError extends RuntimeException {
    public OpusError() {
    }

    static int throwIfError(int error) {
        // Zero and positive results are returned unchanged.
        if (error < 0) {
            throw new OpusError("Error from codec: " + error);
        }
        return error;
    }

    public OpusError(String msg) {
        super(msg);
    }
}
