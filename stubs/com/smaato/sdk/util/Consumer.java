// Stand-in for the Smaato SDK's consumer.
package com.smaato.sdk.util;

public interface Consumer<T> {
    void accept(T t);
}
