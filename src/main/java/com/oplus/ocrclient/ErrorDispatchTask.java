/*
 * Runs on the main thread after the OCR observer reports an error, and forwards the code and
 * message to the client's current listener.
 */
package com.oplus.ocrclient;

class ErrorDispatchTask implements Runnable {
    public final OcrClient client;
    public final int errorCode;
    public final String errorMessage;

    public ErrorDispatchTask(OcrClient client, int errorCode, String errorMessage) {
        this.client = client;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        OcrClient.ResultListener listener = client.listener;
        // The listener is read when the task runs, so with no listener set the error is dropped.
        if (listener != null) {
            listener.onError(errorCode, errorMessage);
        }
    }
}
