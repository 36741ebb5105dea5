// Stand-in for the pre-R vendor OS linear-motor vibrator (mirror of com.oplus.os.LinearmotorVibrator).
package com.oppo.os;

import android.content.Context;

public class LinearmotorVibrator {
    private final com.oplus.os.LinearmotorVibrator mVibrator;

    public LinearmotorVibrator(Context context) {
        mVibrator = new com.oplus.os.LinearmotorVibrator(context);
    }

    public void vibrate(WaveformEffect effect) {
        mVibrator.vibrate(effect.mEffect);
    }

    public void cancelVibrate(WaveformEffect effect) {
        mVibrator.cancelVibrate(effect.mEffect);
    }
}
