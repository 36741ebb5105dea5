// Stand-in for the vendor OS linear-motor waveform effect and its builder.
package com.oplus.os;

public class WaveformEffect {
    final boolean mEffectLoop;

    private WaveformEffect(Builder builder) {
        mEffectLoop = builder.mEffectLoop;
    }

    public static class Builder {
        int mEffectType;
        boolean mEffectLoop;
        boolean mIsRingtoneCustomized;
        String mRingtoneFilePath;
        int mRingtoneVibrateType;
        int mUsageHint;

        public Builder setEffectType(int effectType) {
            mEffectType = effectType;
            return this;
        }

        public Builder setEffectLoop(boolean effectLoop) {
            mEffectLoop = effectLoop;
            return this;
        }

        public Builder setIsRingtoneCustomized(boolean customized) {
            mIsRingtoneCustomized = customized;
            return this;
        }

        public Builder setRingtoneFilePath(String filePath) {
            mRingtoneFilePath = filePath;
            return this;
        }

        public Builder setRingtoneVibrateType(int type) {
            mRingtoneVibrateType = type;
            return this;
        }

        public Builder setUsageHint(int usageHint) {
            mUsageHint = usageHint;
            return this;
        }

        public WaveformEffect build() {
            return new WaveformEffect(this);
        }
    }
}
