/*
 * Engine action for OcrClient.runAction that runs a blocking paddle prediction on one bitmap and
 * returns the paddle result, or null when no paddle engine exists.
 */
package com.oplus.ocrclient;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.coloros.ocrservice.IClassifyEngine;
import com.coloros.ocrservice.IDetEngine;
import com.coloros.ocrservice.IOcrEngine;
import com.coloros.ocrservice.IPaddleEngine;
import com.oplus.ocrservice.PaddleResult;

import app.util2.Logger;

class PaddlePredictAction implements OcrClient.EngineAction<PaddleResult> {

    public final Bitmap bitmap;

    public PaddlePredictAction(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public PaddleResult execute(IOcrEngine ocrEngine, IClassifyEngine classifyEngine, IPaddleEngine paddleEngine, IDetEngine detEngine) throws RemoteException {
        // The paddle engine is null unless flag 4 was set in allowedEngineTypes, because runAction
        // only creates engines whose flags are set.
        if (paddleEngine != null) {
            return paddleEngine.predictImageBlocking(bitmap);
        } else {
            Logger.warn("OcrClient", "predictBlocking paddleEngine is null!");
            return null;
        }
    }
}
