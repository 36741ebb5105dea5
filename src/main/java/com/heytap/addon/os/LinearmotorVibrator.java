package com.heytap.addon.os;

import android.content.Context;

import l6.a_2;

public class LinearmotorVibrator {
    private com.oppo.os.LinearmotorVibrator mVibrator;
    private com.oplus.os.LinearmotorVibrator mLinearmotorVibrator;
    public static String LINEARMOTORVIBRATOR_SERVICE;
    /**
     * getSystemService may return null. vibrate and cancelVibrate then do nothing instead of
     * throwing.
     */
    public LinearmotorVibrator(Context context) {
        if (a_2.b()) {
            mLinearmotorVibrator = (com.oplus.os.LinearmotorVibrator) context.getSystemService(LINEARMOTORVIBRATOR_SERVICE);
        } else {
            mVibrator = (com.oppo.os.LinearmotorVibrator) context.getSystemService(LINEARMOTORVIBRATOR_SERVICE);
        }
    }
    /**
     * effect must come from a Builder made under the same a_2.b() result, because it carries only
     * one of its two wrapped fields. The other field is null and would be passed on as is.
     */
    public void cancelVibrate(WaveformEffect effect) {
        if (a_2.b()) {
            if (mLinearmotorVibrator != null) {
                mLinearmotorVibrator.cancelVibrate(effect.mWaveformEffect);
            }
        } else {
            if (mVibrator != null) {
                mVibrator.cancelVibrate(effect.mEffect);
            }
        }
    }
    public void vibrate(WaveformEffect effect) {
        if (a_2.b()) {
            if (mLinearmotorVibrator != null) {
                mLinearmotorVibrator.vibrate(effect.mWaveformEffect);
            }
        } else {
            if (mVibrator != null) {
                mVibrator.vibrate(effect.mEffect);
            }
        }
    }
    static {
        if (a_2.b()) {
            LINEARMOTORVIBRATOR_SERVICE = "linearmotor";
        } else {
            LINEARMOTORVIBRATOR_SERVICE = "linearmotor";
        }
    }
}
