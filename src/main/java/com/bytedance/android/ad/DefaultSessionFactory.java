/*
 * Creates a DraraTixController2 session from a context, distributor id, user id and consent
 * status, each checked non-null first.
 */
package com.bytedance.android.ad;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import com.draratix.android.sdk.consent.ConsentStatus;

public final class DefaultSessionFactory implements SessionFactory {
    public DraraTixController2 create(Context context, String distributorId, String userId, ConsentStatus consentStatus) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(distributorId, "distributorId");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(consentStatus, "consentStatus");
        // The controller is given the application context rather than the passed one, which may be
        // a shorter-lived context such as an activity.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        return new DraraTixController2(applicationContext, distributorId, userId, consentStatus);
    }
}
