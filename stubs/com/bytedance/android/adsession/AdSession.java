// Stand-in for the measurement SDK's ad session, made from a configuration and a context.
package com.bytedance.android.adsession;

import android.view.View;

public abstract class AdSession {
    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        return new InternalAdSession(configuration, context);
    }

    public abstract void start();

    public abstract void finish();

    public abstract void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason);
}
