/*
 * Runnable that the paddle observer posts to the main thread; no listener receives paddle results,
 * so running it only logs a warning.
 */
package com.oplus.ocrclient;

import com.oplus.ocrservice.PaddleResult;

import app.util2.Logger;

class PaddleDispatchTask implements Runnable {
    public final OcrClient client;
    public final PaddleResult result;

    public PaddleDispatchTask(OcrClient client, PaddleResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void run() {
        // there is no listener for paddle results
        Logger.warn("OcrClient", "dispatchPaddleResult listener is null");
    }
}
