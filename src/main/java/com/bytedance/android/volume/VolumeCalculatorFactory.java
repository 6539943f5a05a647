/*
 * Returns a new VolumeCalculator, which holds no state, on every call.
 */
package com.bytedance.android.volume;

public class VolumeCalculatorFactory {
    public VolumeCalculatorFactory() {
    }

    public VolumeCalculator createCalculator() {
        return new VolumeCalculator();
    }
}
