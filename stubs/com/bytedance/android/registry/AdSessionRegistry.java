// Stand-in for the measurement SDK's registry of the ad sessions that are running.
package com.bytedance.android.registry;

import com.bytedance.android.adsession.InternalAdSession;

import java.util.ArrayList;
import java.util.Collection;

public final class AdSessionRegistry {
    public static final AdSessionRegistry instance = new AdSessionRegistry();

    public final Collection<InternalAdSession> adSessions = new ArrayList<>();
}
