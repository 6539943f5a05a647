// Stand-in for the measurement SDK's media events of one video session.
package com.bytedance.android.media;

import com.bytedance.android.adsession.AdSession;
import com.bytedance.android.adsession.InternalAdSession;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaEvents {
    public final InternalAdSession adSession;

    private MediaEvents(InternalAdSession adSession) {
        this.adSession = adSession;
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        return new MediaEvents((InternalAdSession) adSession);
    }

    public void loaded(VastProperties properties) {
        adSession.checkActive();
        adSession.statePublisher.publishEvent("loaded", properties.toJson());
    }

    public void start(float duration, float mediaPlayerVolume) {
        if (duration <= 0f) {
            throw new IllegalArgumentException("Invalid Media duration");
        }
        if (mediaPlayerVolume < 0f || mediaPlayerVolume > 1f) {
            throw new IllegalArgumentException("Invalid Media volume");
        }
        adSession.checkActive();
        // This stub's start event carries only duration and mediaPlayerVolume, while the
        // measurement SDK's start also reports the device volume.
        adSession.statePublisher.publishEvent("start", json("duration", duration, "mediaPlayerVolume", mediaPlayerVolume));
    }

    public void adUserInteraction(InteractionType interactionType) {
        adSession.checkActive();
        adSession.statePublisher.publishEvent("adUserInteraction", json("interactionType", interactionType.value, null, null));
    }

    static JSONObject json(String key, Object value, String key2, Object value2) {
        try {
            JSONObject object = new JSONObject().put(key, value);
            return key2 == null ? object : object.put(key2, value2);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
