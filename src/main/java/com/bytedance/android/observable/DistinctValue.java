/*
 * Passes on only values not equal to the current one, so listeners hear only real changes; a null
 * argument throws at equals.
 */
package com.bytedance.android.observable;

import androidx.annotation.NonNull;

public class DistinctValue<T> extends ObservableValue<T> {
    public DistinctValue(@NonNull final T value) {
        super(value);
    }

    @Override
    public void newValue(@NonNull T incomingValue) {
        if (!incomingValue.equals(getValue())) {
            super.newValue(incomingValue);
        }
    }
}
