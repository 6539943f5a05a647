// Stand-in for AppsFlyer's SDK. There is no attribution service here: start reports no conversion
// data, so the listener is never called.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        // Ignores all its arguments here, while AppsFlyer keeps the key and the listener.
        return this;
    }

    public void setDebugLog(boolean debug) {
    }

    public void start(Context context) {
    }
}
