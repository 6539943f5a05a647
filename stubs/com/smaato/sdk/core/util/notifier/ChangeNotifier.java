// Stand-in for the Smaato SDK's change notifier: the listener of value changes.
package com.smaato.sdk.core.util.notifier;

public interface ChangeNotifier<T> {
    interface Listener<T> {
        void onNextValue(T value);
    }
}
