package com.bytedance.android.volume;

public class VolumeCalculator {
    public VolumeCalculator() {
    }

    // Ratio of current to max volume, capped at 1; 0 when either value is not positive.
    public float calculateVolumeRatio(int currentVolume, int maxVolume) {
        if (maxVolume > 0 && currentVolume > 0) {
            // Example: 7 of 15 gives about 0.467; 20 of 15 is capped to 1.
            float f = (float) currentVolume / (float) maxVolume;
            return f > 1.0F ? 1.0F : f;
        } else {
            return 0.0F;
        }
    }
}
