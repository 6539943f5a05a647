// Stand-in for the Smaato SDK's disposable.
package com.smaato.sdk.util;

public interface Disposable {
    void dispose();
}
