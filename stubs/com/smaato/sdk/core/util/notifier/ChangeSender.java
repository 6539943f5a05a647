// Stand-in for the Smaato SDK's change sender: a value that notifies its listeners.
package com.smaato.sdk.core.util.notifier;

public interface ChangeSender<T> extends ChangeNotifier<T> {
    void addListener(ChangeNotifier.Listener<T> listener);

    void removeListener(ChangeNotifier.Listener<T> listener);

    T getValue();

    void newValue(T value);
}
