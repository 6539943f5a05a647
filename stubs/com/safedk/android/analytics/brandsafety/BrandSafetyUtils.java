// Stand-in for SafeDK's brand-safety utilities: the ad-click report of an ad's Intent.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public final class BrandSafetyUtils {
    private BrandSafetyUtils() {
    }

    /** SafeDK records the click; nothing here observes it. */
    public static void detectAdClick(Intent intent, String sdkPackage) {
    }
}
