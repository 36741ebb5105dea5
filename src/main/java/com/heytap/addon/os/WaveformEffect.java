/*
 * Wraps a vendor waveform vibration effect and its builder behind one type. Builder creates only
 * the vendor builder chosen by PlatformUtils.isOplus(), forwards each setter to it, and build()
 * wraps the vendor result through one of two private constructors. That fills exactly one of
 * mEffect and mWaveformEffect. LinearmotorVibrator reads those package-private fields directly, so
 * an effect is only usable under the same branch that built it.
 */
package com.heytap.addon.os;

import l6.PlatformUtils;

public class WaveformEffect {

    /**
     * Package-private so LinearmotorVibrator can read them. For an effect from Builder, the field
     * for the other branch stays null.
     */
    com.oppo.os.WaveformEffect mEffect;
    com.oplus.os.WaveformEffect mWaveformEffect;

    /**
     * Set by the static block below; public and not final, so they can be overwritten at run time.
     */
    public static int EFFECT_MODERATE_SHORT_VIBRATE_ONCE;
    public static int EFFECT_WEAK_SHORT_VIBRATE_ONCE;
    public static int EFFECT_WEAKEST_SHORT_VIBRATE_ONCE;
    public static int EFFECT_VIBRATE_WITH_RINGTONE;
    public static int EFFECT_NOTIFICATION_SYMPHONIC;
    public static int EFFECT_NOTIFICATION_STREAK;
    public static int EFFECT_NOTIFICATION_HEARTBEAT;
    public static int EFFECT_NOTIFICATION_REMIND;
    public static int EFFECT_NOTIFICATION_RAPID;
    public static int EFFECT_RINGTONE_NOVIBRATE;
    public static int EFFECT_CUSTOMIZED_THREE_DIMENSION_TOUCH;
    /**
     * Only the builder chosen by PlatformUtils.isOplus() at construction is created. Every setter and build()
     * checks PlatformUtils.isOplus() again, so the result must not change in between, or the null builder is
     * dereferenced.
     */
    public static class Builder {

        /**
         * Public, so callers can reach the vendor builder directly; the field for the other branch
         * stays null.
         */
        public com.oppo.os.WaveformEffect.Builder mEffectBuilder;
        public com.oplus.os.WaveformEffect.Builder mWaveformEffectBuilder;

        public Builder() {
            if (PlatformUtils.isOplus()) {
                mWaveformEffectBuilder = new com.oplus.os.WaveformEffect.Builder();
            } else {
                mEffectBuilder = new com.oppo.os.WaveformEffect.Builder();
            }
        }

        /**
         * The result carries only the effect for this PlatformUtils.isOplus() branch. LinearmotorVibrator passes
         * that field on, so both must be used under the same result.
         */
        public com.heytap.addon.os.WaveformEffect build() {
            if (PlatformUtils.isOplus()) {
                return new WaveformEffect(mWaveformEffectBuilder.build());
            } else {
                return new WaveformEffect(mEffectBuilder.build());
            }
        }

        /**
         * Each setter returns this so calls can be chained, e.g. new
         * Builder().setEffectType(EFFECT_NOTIFICATION_RAPID).setEffectLoop(true).build().
         */
        public Builder setEffectLoop(Boolean effectLoop) {
            if (PlatformUtils.isOplus()) {
                mWaveformEffectBuilder.setEffectLoop(effectLoop);
            } else {
                mEffectBuilder.setEffectLoop(effectLoop);
            }
            return this;
        }

        public Builder setEffectType(int effectType) {
            if (PlatformUtils.isOplus()) {
                mWaveformEffectBuilder.setEffectType(effectType);
            } else {
                mEffectBuilder.setEffectType(effectType);
            }
            return this;
        }

        public Builder setIsRingtoneCustomized(boolean isCutomized) {
            if (PlatformUtils.isOplus()) {
                mWaveformEffectBuilder.setIsRingtoneCustomized(isCutomized);
            } else {
                mEffectBuilder.setIsRingtoneCustomized(isCutomized);
            }
            return this;
        }

        public Builder setRingtoneFilePath(String filePath) {
            if (PlatformUtils.isOplus()) {
                mWaveformEffectBuilder.setRingtoneFilePath(filePath);
            } else {
                mEffectBuilder.setRingtoneFilePath(filePath);
            }
            return this;
        }

        public Builder setRingtoneVibrateType(int type) {
            if (PlatformUtils.isOplus()) {
                mWaveformEffectBuilder.setRingtoneVibrateType(type);
            } else {
                mEffectBuilder.setRingtoneVibrateType(type);
            }
            return this;
        }

        public Builder setUsageHint(int usageHint) {
            if (PlatformUtils.isOplus()) {
                mWaveformEffectBuilder.setUsageHint(usageHint);
            } else {
                mEffectBuilder.setUsageHint(usageHint);
            }
            return this;
        }
    }

    static {
        // Both branches assign the same values, e.g. EFFECT_VIBRATE_WITH_RINGTONE 64 and
        // EFFECT_RINGTONE_NOVIBRATE 67, so these constants do not depend on the platform check.
        if (PlatformUtils.isOplus()) {
            EFFECT_MODERATE_SHORT_VIBRATE_ONCE = 2;
            EFFECT_WEAK_SHORT_VIBRATE_ONCE = 1;
            EFFECT_WEAKEST_SHORT_VIBRATE_ONCE = 0;
            EFFECT_VIBRATE_WITH_RINGTONE = 64;
            EFFECT_NOTIFICATION_SYMPHONIC = 4;
            EFFECT_NOTIFICATION_STREAK = 5;
            EFFECT_NOTIFICATION_HEARTBEAT = 6;
            EFFECT_NOTIFICATION_REMIND = 7;
            EFFECT_NOTIFICATION_RAPID = 8;
            EFFECT_RINGTONE_NOVIBRATE = 67;
            EFFECT_CUSTOMIZED_THREE_DIMENSION_TOUCH = 49;
        } else {
            EFFECT_MODERATE_SHORT_VIBRATE_ONCE = 2;
            EFFECT_WEAK_SHORT_VIBRATE_ONCE = 1;
            EFFECT_WEAKEST_SHORT_VIBRATE_ONCE = 0;
            EFFECT_VIBRATE_WITH_RINGTONE = 64;
            EFFECT_NOTIFICATION_SYMPHONIC = 4;
            EFFECT_NOTIFICATION_STREAK = 5;
            EFFECT_NOTIFICATION_HEARTBEAT = 6;
            EFFECT_NOTIFICATION_REMIND = 7;
            EFFECT_NOTIFICATION_RAPID = 8;
            EFFECT_RINGTONE_NOVIBRATE = 67;
            EFFECT_CUSTOMIZED_THREE_DIMENSION_TOUCH = 49;
        }
    }

    /**
     * The argument's static type picks the constructor, so build() sets mEffect on the non-Oplus
     * path and mWaveformEffect on the Oplus path.
     */
    private WaveformEffect(com.oppo.os.WaveformEffect effect) {
        mEffect = effect;
    }

    private WaveformEffect(com.oplus.os.WaveformEffect waveformEffect) {
        mWaveformEffect = waveformEffect;
    }
}
