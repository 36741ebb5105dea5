/*
 * Runnable that the det observer posts to the main thread; no listener receives det results, so
 * running it only logs a warning.
 */
package com.oplus.ocrclient;

import com.oplus.ocrservice.DetResult;

import app.util2.Logger;

class DetDispatchTask implements Runnable {
    public final OcrClient client;
    public final DetResult result;

    public DetDispatchTask(OcrClient client, DetResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void run() {
        // there is no listener for det results
        Logger.warn("OcrClient", "dispatchDetResult listener is null");
    }
}
