/*
 * Runs on the main thread after the OCR observer delivers a result, and hands that result to the
 * client's current listener.
 */
package com.oplus.ocrclient;

import com.oplus.ocrservice.OcrResult;

class ResultDispatchTask implements Runnable {
    public final OcrClient client;
    public final OcrResult result;

    public ResultDispatchTask(OcrClient client, OcrResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void run() {
        OcrClient.ResultListener listener = client.listener;
        // The listener is read at run time, so a listener set after the request still receives the
        // result.
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
