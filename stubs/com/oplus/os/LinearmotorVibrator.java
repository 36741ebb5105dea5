// Stand-in for the vendor OS linear-motor vibrator (system service "linearmotor"): plays an effect as a short click
// on the platform vibrator, repeating it while a looping effect runs.
package com.oplus.os;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class LinearmotorVibrator {
    private final Vibrator mVibrator;

    public LinearmotorVibrator(Context context) {
        mVibrator = context.getSystemService(Vibrator.class);
    }

    public void vibrate(WaveformEffect effect) {
        if (mVibrator == null || effect == null) {
            return;
        }
        mVibrator.vibrate(effect.mEffectLoop
                ? VibrationEffect.createWaveform(new long[] {0, 20, 80}, 0)
                : VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK));
    }

    public void cancelVibrate(WaveformEffect effect) {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }
}
