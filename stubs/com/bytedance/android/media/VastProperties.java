// Stand-in for the measurement SDK's properties of a loaded VAST video ad.
package com.bytedance.android.media;

import org.json.JSONException;
import org.json.JSONObject;

public final class VastProperties {
    public final boolean skippable;
    public final Float skipOffset;
    public final boolean autoPlay;
    public final Position position;

    public VastProperties(boolean skippable, Float skipOffset, boolean autoPlay, Position position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    JSONObject toJson() {
        try {
            JSONObject object = new JSONObject().put("skippable", skippable).put("autoPlay", autoPlay)
                    .put("position", position.value);
            // Here skipOffset is written whenever it is non-null, while the measurement SDK writes
            // it only for skippable media.
            return skipOffset == null ? object : object.put("skipOffset", skipOffset);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
