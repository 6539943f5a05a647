/*
 * Combines Receiver and Function1 from T to V, adding get(T) and a descriptor typed with raw
 * callable interfaces.
 */
package com.bytedance.android.callback;

import kotlin.Function;
import com.bytedance.android.functional.Function1;

public interface Resolver<T, V> extends Receiver<V>, Function1<T, V> {

    interface Descriptor<T, V> extends Invocable, Function, Function1 {
    }

    V get(T t);

    Descriptor<T, V> descriptor();
}
