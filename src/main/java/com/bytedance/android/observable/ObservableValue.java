/*
 * Holds one non-null value and pushes it to registered listeners under a single lock shared by
 * reads, writes and listener changes. A listener gets the current value at once when added, and
 * then every later value set through newValue, on the thread that sets it.
 */
package com.bytedance.android.observable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.notifier.ChangeNotifier;
import com.smaato.sdk.core.util.notifier.ChangeSender;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Data change notifier.
 *
 */
public class ObservableValue<T> implements ChangeSender<T> {
    @NonNull
    public final Object lock = new Object();
    /**
     * Backed by a WeakHashMap, so a listener that nothing else references can be dropped without
     * removeListener.
     */
    @NonNull
    public final Set<ChangeNotifier.Listener<T>> listeners = Collections.newSetFromMap(new WeakHashMap<>());
    @NonNull
    public volatile T value;

    /**
     * Instantiates a new value notifier.
     *
     * @param value the initial value
     */
    public ObservableValue(@NonNull final T value) {
        this.value = value;
    }

    @Override
    public void addListener(@NonNull ChangeNotifier.Listener<T> listener) {
        Objects.requireNonNull(listener, "Parameter listener cannot be null for StandardChangeSender::addListener");
        synchronized (lock) {
            // Adding the same listener twice is ignored, so it is not sent the current value a
            // second time.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
                listener.onNextValue(value);
            }
        }
    }

    @NonNull
    @Override
    public T getValue() {
        synchronized (lock) {
            return value;
        }
    }

    @Override
    public void newValue(@NonNull T incomingValue) {
        Objects.requireNonNull(incomingValue);
        synchronized (lock) {
            value = incomingValue;
            // Iterating a copy lets a listener add or remove listeners during its callback without
            // a ConcurrentModificationException.
            for (ChangeNotifier.Listener<T> listener : new HashSet<>(listeners)) {
                listener.onNextValue(value);
            }
        }
    }

    @Override
    public void removeListener(@Nullable ChangeNotifier.Listener<T> listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }
}
