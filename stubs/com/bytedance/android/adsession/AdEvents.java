// Stand-in for the measurement SDK's ad events of one session.
package com.bytedance.android.adsession;

public final class AdEvents {
    public final InternalAdSession adSession;

    private AdEvents(InternalAdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        return new AdEvents((InternalAdSession) adSession);
    }

    public void impressionOccurred() {
        adSession.checkActive();
        adSession.statePublisher.publishEvent("impression", null);
    }
}
