// Stand-in for the pre-R vendor OS linear-motor waveform effect (mirror of com.oplus.os.WaveformEffect).
package com.oppo.os;

public class WaveformEffect {
    final com.oplus.os.WaveformEffect mEffect;

    private WaveformEffect(com.oplus.os.WaveformEffect effect) {
        mEffect = effect;
    }

    public static class Builder {
        private final com.oplus.os.WaveformEffect.Builder mBuilder = new com.oplus.os.WaveformEffect.Builder();

        public Builder setEffectType(int effectType) {
            mBuilder.setEffectType(effectType);
            return this;
        }

        public Builder setEffectLoop(boolean effectLoop) {
            mBuilder.setEffectLoop(effectLoop);
            return this;
        }

        public Builder setIsRingtoneCustomized(boolean customized) {
            mBuilder.setIsRingtoneCustomized(customized);
            return this;
        }

        public Builder setRingtoneFilePath(String filePath) {
            mBuilder.setRingtoneFilePath(filePath);
            return this;
        }

        public Builder setRingtoneVibrateType(int type) {
            mBuilder.setRingtoneVibrateType(type);
            return this;
        }

        public Builder setUsageHint(int usageHint) {
            mBuilder.setUsageHint(usageHint);
            return this;
        }

        public WaveformEffect build() {
            return new WaveformEffect(mBuilder.build());
        }
    }
}
