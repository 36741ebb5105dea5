/*
 * Carries an error code and message that the classify observer's onError posts to the main thread.
 */
package com.oplus.ocrclient;

class ErrorNotifyTask implements Runnable {
    public final OcrClient client;
    public final int errorCode;
    public final String errorMessage;

    public ErrorNotifyTask(OcrClient client, int errorCode, String errorMessage) {
        this.client = client;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {

    }
}
