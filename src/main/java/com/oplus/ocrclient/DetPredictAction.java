/*
 * Engine action for OcrClient.runAction that runs a blocking det prediction on one bitmap and
 * returns the det result, or null when no det engine exists.
 */
package com.oplus.ocrclient;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.coloros.ocrservice.IClassifyEngine;
import com.coloros.ocrservice.IDetEngine;
import com.coloros.ocrservice.IOcrEngine;
import com.coloros.ocrservice.IPaddleEngine;
import com.oplus.ocrservice.DetResult;

import app.util2.Logger;

class DetPredictAction implements OcrClient.EngineAction<DetResult> {

    public final Bitmap bitmap;

    public DetPredictAction(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public DetResult execute(IOcrEngine ocrEngine, IClassifyEngine classifyEngine, IPaddleEngine paddleEngine, IDetEngine detEngine) throws RemoteException {
        // The det engine is null unless flag 8 was set in allowedEngineTypes, because runAction
        // only creates engines whose flags are set.
        if (detEngine != null) {
            return detEngine.predictImageBlocking(bitmap);
        } else {
            Logger.warn("OcrClient", "predictBlocking DetEngine is null!");
            return null;
        }
    }
}
