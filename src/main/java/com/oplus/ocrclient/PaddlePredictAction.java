package com.oplus.ocrclient;

import android.graphics.Bitmap;

import com.coloros.ocrservice.IClassifyEngine;
import com.coloros.ocrservice.IDetEngine;
import com.coloros.ocrservice.IOcrEngine;
import com.coloros.ocrservice.IPaddleEngine;
import com.oplus.ocrservice.PaddleResult;

import ocr.OcrLog;

/**
 * Runs a blocking paddle prediction on the calling thread and returns null if no paddle engine was
 * provided.
 */
class PaddlePredictAction implements OcrClient.EngineAction<PaddleResult> {

    public final Bitmap bitmap;

    public PaddlePredictAction(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public PaddleResult execute(IOcrEngine ocrEngine, IClassifyEngine classifyEngine, IPaddleEngine paddleEngine, IDetEngine detEngine) {
        // The paddle engine is null when flag 4 is cleared, so it is checked here rather than
        // assumed.
        if (paddleEngine != null) {
            return paddleEngine.predictImageBlocking(bitmap);
        } else {
            OcrLog.warn("OcrClient", "predictBlocking paddleEngine is null!");
            return null;
        }
    }
}
