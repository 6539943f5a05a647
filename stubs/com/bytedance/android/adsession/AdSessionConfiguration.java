// Stand-in for the measurement SDK's session configuration; the stand-in's sessions need none of it.
package com.bytedance.android.adsession;

public final class AdSessionConfiguration {
    public AdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType, ImpressionOwner impressionOwner,
                                  ImpressionOwner mediaEventsOwner, boolean isolateVerificationScripts) {
    }
}
