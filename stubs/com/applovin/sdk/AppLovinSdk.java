// Stand-in for the AppLovin SDK's start; there is nothing to start here.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
    }
}
