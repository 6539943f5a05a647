package com.bytedance.android.ad;

import android.content.Context;

import com.bytedance.android.g8.j;
import com.draratix.android.sdk.consent.ConsentStatus;

public final class DefaultSessionFactory implements SessionFactory {
    /**
     * Only the application context is handed on, so an Activity passed as context is not kept by
     * the controller.
     */
    public DraraTixController2 create(Context context, String distributorId, String userId, ConsentStatus consentStatus) {
        j.f(context, "context");
        j.f(distributorId, "distributorId");
        j.f(userId, "userId");
        j.f(consentStatus, "consentStatus");
        Context applicationContext = context.getApplicationContext();
        j.b(applicationContext, "context.applicationContext");
        return new DraraTixController2(applicationContext, distributorId, userId, consentStatus, null, 16);
    }
}
