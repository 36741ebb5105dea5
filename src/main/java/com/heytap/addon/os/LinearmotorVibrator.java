package com.heytap.addon.os;

import android.content.Context;

import l6.PlatformUtils;

public class LinearmotorVibrator {
    private com.oppo.os.LinearmotorVibrator mVibrator;
    private com.oplus.os.LinearmotorVibrator mLinearmotorVibrator;
    public static String LINEARMOTORVIBRATOR_SERVICE;
    /**
     * getSystemService may return null. vibrate and cancelVibrate then do nothing instead of
     * throwing.
     */
    public LinearmotorVibrator(Context context) {
        if (PlatformUtils.isOplus()) {
            mLinearmotorVibrator = (com.oplus.os.LinearmotorVibrator) context.getSystemService(LINEARMOTORVIBRATOR_SERVICE);
        } else {
            mVibrator = (com.oppo.os.LinearmotorVibrator) context.getSystemService(LINEARMOTORVIBRATOR_SERVICE);
        }
    }
    /**
     * effect must come from a Builder made under the same PlatformUtils.isOplus() result, because it carries only
     * one of its two wrapped fields. The other field is null and would be passed on as is.
     */
    public void cancelVibrate(WaveformEffect effect) {
        if (PlatformUtils.isOplus()) {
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
        if (PlatformUtils.isOplus()) {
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
        if (PlatformUtils.isOplus()) {
            LINEARMOTORVIBRATOR_SERVICE = "linearmotor";
        } else {
            LINEARMOTORVIBRATOR_SERVICE = "linearmotor";
        }
    }
}
