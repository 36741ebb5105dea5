/*
 * Carries the client and the classify labels that the classify observer posts to the main thread.
 */
package com.oplus.ocrclient;

import com.oplus.ocrservice.ClassifyLabel;

class ClassifyDispatchTask implements Runnable {
    public final OcrClient client;
    public final ClassifyLabel[] labels;

    public ClassifyDispatchTask(OcrClient client, ClassifyLabel[] labels) {
        this.client = client;
        this.labels = labels;
    }

    @Override
    public void run() {

    }
}
