/*
 * Builds and drives one measurement session for a VAST video ad. `startSession` first turns the
 * ad's verifications into script resources and creates the session with a native video
 * configuration. It then attaches the session to the given view, creates ad and media events,
 * starts the session through the helper, and finally signals loaded and the impression.
 * `adSession`, `adEvents` and `mediaEvents` are filled in during that call and stay null when a
 * step fails. `createVideoEventListener` reads `mediaEvents`, so it gives a real tracker only
 * after a successful `startSession`. End, release and obstruction calls are passed to the helper
 * together with this host.
 */
package com.bytedance.android.om;

import android.view.View;

import com.bytedance.android.adsession.AdEvents;
import com.bytedance.android.adsession.AdSession;
import com.bytedance.android.adsession.AdSessionConfiguration;
import com.bytedance.android.adsession.AdSessionContext;
import com.bytedance.android.adsession.AdSessionContextType;
import com.bytedance.android.adsession.CreativeType;
import com.bytedance.android.adsession.FriendlyObstructionPurpose;
import com.bytedance.android.adsession.ImpressionOwner;
import com.bytedance.android.adsession.ImpressionType;
import com.bytedance.android.adsession.InternalAdSession;
import com.bytedance.android.adsession.Partner;
import com.bytedance.android.adsession.VerificationScriptResource;
import com.bytedance.android.hyprmxcontrol.OmSdkHelper;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.android.media.MediaEvents;
import com.bytedance.android.media.Position;
import com.bytedance.android.media.VastProperties;
import com.bytedance.android.registry.AdSessionRegistry;
import com.bytedance.android.vast.VastAd;
import com.bytedance.android.vast.VastResource;
import com.bytedance.android.vast.VastVerification;
import com.draratix.android.sdk.assert_.ThreadAssert;
import com.draratix.android.sdk.utility.DraraTixLog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class OmAdSessionHost implements SessionHost {
    /**
     * Null until `startSession` creates a session or a caller uses `setAdSession`; every later
     * step in `startSession` tests it for null.
     */
    public AdSession adSession;
    public AdEvents adEvents;
    /**
     * Set in `startSession` right after `adEvents`, so a failure there can leave `adEvents` set
     * while this stays null.
     */
    public MediaEvents mediaEvents;
    public final Partner partner;
    /**
     * An empty string here makes `createAdSessionContext` return null, and then no session is
     * created.
     */
    public final String omJsContent;
    public final VastAd vastAd;
    /**
     * Limited to 256 characters when the session context is built.
     */
    public final String customReferenceData;
    public final ThreadAssert threadAssert;

    public OmAdSessionHost(Partner omPartner, String omJSContent, VastAd vastAd, String customReferenceData, ThreadAssert threadAssert) {
        Intrinsics.checkNotNullParameter(omPartner, "omPartner");
        Intrinsics.checkNotNullParameter(omJSContent, "omJSContent");
        Intrinsics.checkNotNullParameter(vastAd, "vastAd");
        Intrinsics.checkNotNullParameter(customReferenceData, "customReferenceData");
        Intrinsics.checkNotNullParameter(threadAssert, "assert");
        this.partner = omPartner;
        this.omJsContent = omJSContent;
        this.vastAd = vastAd;
        this.customReferenceData = customReferenceData;
        this.threadAssert = threadAssert;
    }

    @Override
    public VideoEventListener createVideoEventListener(float duration, float volume) {
        // Read once into a local, so the null test and the tracker see the same value.
        MediaEvents events = this.mediaEvents;
        if (events == null) {
            // Taken before `startSession`, or when creating media events failed; playback
            // callbacks are then dropped.
            return new NoOpVideoEventListener();
        }
        return new VideoEventTracker(events, duration, volume, this.threadAssert);
    }

    @Override
    public void addFriendlyObstruction(View friendlyObstruction, FriendlyObstructionPurpose purpose, String contentUrl) {
        Intrinsics.checkNotNullParameter(friendlyObstruction, "friendlyObstruction");
        Intrinsics.checkNotNullParameter(purpose, "purpose");
        OmSdkHelper.Support.INSTANCE.addFriendlyObstruction(this, friendlyObstruction, purpose);
    }

    @Override
    public void endSession() {
        OmSdkHelper.Support.INSTANCE.endSession(this);
    }

    @Override
    public AdSession getAdSession() {
        return this.adSession;
    }

    @Override
    public void setAdSession(AdSession adSession) {
        this.adSession = adSession;
    }

    @Override
    public void releaseSession() {
        OmSdkHelper.Support.INSTANCE.releaseSession(this);
    }

    // Returns null when there is no OM SDK script to run the session with.
    public final AdSessionContext createAdSessionContext(List<VastVerification> verifications) {
        // The script content decides everything: with no script, no verification is read and the
        // method returns null.
        boolean noScript = this.omJsContent.length() == 0;
        AdSessionContext context = null;
        if (!noScript) {
            List<VerificationScriptResource> scriptResources = new ArrayList<>();
            // Each resource of each verification becomes its own script resource; a verification
            // with two resources yields two entries that share its vendor key and parameters.
            for (VastVerification verification : verifications) {
                for (VastResource resource : verification.resources()) {
                    // Errors are handled per resource, so a malformed URL such as "not a url" (a
                    // `MalformedURLException` from `new URL`) or an empty vendor key is logged and
                    // skipped while the remaining resources are still added.
                    try {
                        VerificationScriptResource scriptResource;
                        // Only a null parameter string takes the other branch; an empty but
                        // non-null one is passed to `checkNotNullOrEmpty` here.
                        if (verification.verificationParameters() != null) {
                            String vendorKey = verification.vendorKey();
                            URL url = new URL(resource.url);
                            String parameters = verification.verificationParameters();
                            OmSdkHelper.Support.INSTANCE.checkNotNullOrEmpty(vendorKey, "VendorKey is null or empty");
                            OmSdkHelper.Support.INSTANCE.checkNotNull(url, "ResourceURL is null");
                            OmSdkHelper.Support.INSTANCE.checkNotNullOrEmpty(parameters, "VerificationParameters is null or empty");
                            scriptResource = new VerificationScriptResource(vendorKey, url, parameters);
                        } else {
                            String vendorKey = verification.vendorKey();
                            URL url = new URL(resource.url);
                            OmSdkHelper.Support.INSTANCE.checkNotNullOrEmpty(vendorKey, "VendorKey is null or empty");
                            OmSdkHelper.Support.INSTANCE.checkNotNull(url, "ResourceURL is null");
                            scriptResource = new VerificationScriptResource(vendorKey, url, null);
                        }
                        Intrinsics.checkNotNullExpressionValue(scriptResource, "verificationScriptResource");
                        scriptResources.add(scriptResource);
                    } catch (Exception e) {
                        DraraTixLog.e(new StringBuilder("Error converting vast AdVerification to OM VerificationScriptResource - ")
                                .append(e.getLocalizedMessage()).toString());
                    }
                }
            }
            // The context is built even when the list is empty, for example when every resource
            // failed to convert.
            Partner partner = this.partner;
            String omJsContent = this.omJsContent;
            String customReferenceData = this.customReferenceData;
            OmSdkHelper.Support.INSTANCE.checkNotNull(partner, "Partner is null");
            OmSdkHelper.Support.INSTANCE.checkNotNull(omJsContent, "OM SDK JS script content is null");
            OmSdkHelper.Support.INSTANCE.checkNotNull(scriptResources, "VerificationScriptResources is null");
            // The constructor already rejects null, so in practice the 256-character check always
            // runs here.
            if (customReferenceData != null) {
                OmSdkHelper.Support.INSTANCE.checkMaxLength(customReferenceData, 256, "CustomReferenceData is greater than 256 characters");
            }
            // Uses the native context type, with null for the two arguments this host does not
            // supply.
            context = new AdSessionContext(partner, null, omJsContent, scriptResources, null, customReferenceData, AdSessionContextType.NATIVE);
        }
        return context;
    }

    @Override
    public void startSession(View adView) {
        Intrinsics.checkNotNullParameter(adView, "adView");
        ImpressionOwner owner = ImpressionOwner.NATIVE;
        // Verifications come from the VAST ad given at construction and feed the context built
        // just below.
        List<VastVerification> verifications = this.vastAd.getVerifications();
        // Only `IllegalArgumentException` is caught here; any other exception from context or
        // session creation leaves `startSession` before the later steps run.
        try {
            AdSessionContext context = createAdSessionContext(verifications);
            if (context == null) {
                DraraTixLog.e("OM AdSessionContext is null.");
            } else {
                CreativeType creativeType = CreativeType.VIDEO;
                ImpressionType impressionType = ImpressionType.BEGIN_TO_RENDER;
                OmSdkHelper.Support.INSTANCE.checkNotNull(creativeType, "CreativeType is null");
                OmSdkHelper.Support.INSTANCE.checkNotNull(impressionType, "ImpressionType is null");
                OmSdkHelper.Support.INSTANCE.checkNotNull(owner, "Impression owner is null");
                // The configuration is fixed: video creative, impression on begin-to-render, and
                // native ownership for both owner slots.
                OmSdkHelper.Support.INSTANCE.validateConfiguration(owner, creativeType, impressionType);
                setAdSession(AdSession.createAdSession(
                        new AdSessionConfiguration(creativeType, impressionType, owner, owner, false), context));
                if (this.adSession == null) {
                    DraraTixLog.e("OM AdSession is null.");
                }
            }
        } catch (IllegalArgumentException e) {
            DraraTixLog.e(new StringBuilder("Error creating or configuring open measurement ad session: ")
                    .append(e.getLocalizedMessage()).toString());
        }

        // Attaching the view happens only when a session exists and is not finished; passing the
        // same view again leaves the session's state untouched.
        AdSession session = getAdSession();
        if (session != null) {
            InternalAdSession internalSession = (InternalAdSession) session;
            if (!internalSession.finished) {
                OmSdkHelper.Support.INSTANCE.checkNotNull(adView, "AdView is null");
                if (internalSession.getAdView() != adView) {
                    internalSession.setAdView(adView);
                    // The state is reset only when the view actually changes, so the session's
                    // published state restarts for the new view.
                    internalSession.statePublisher.resetState();
                    // Any other session still tracking this view lets go of it
                    Collection sessions = Collections.unmodifiableCollection(AdSessionRegistry.instance.adSessions);
                    if (sessions != null && sessions.size() > 0) {
                        for (InternalAdSession other : (Collection<InternalAdSession>) sessions) {
                            if (other != internalSession && other.getAdView() == adView) {
                                // Clears the other session's view reference, so at most one
                                // registered session points at this view after the swap.
                                other.adViewReference.clear();
                            }
                        }
                    }
                }
            }
        }

        // Events are created only for an existing session; both exception types are logged and
        // leave the remaining event fields null.
        AdSession currentSession = this.adSession;
        if (currentSession != null) {
            try {
                this.adEvents = AdEvents.createAdEvents(currentSession);
                this.mediaEvents = MediaEvents.createMediaEvents(this.adSession);
            } catch (IllegalArgumentException e) {
                DraraTixLog.e(new StringBuilder("Error creating ad or video events with error msg - ")
                        .append(e.getLocalizedMessage()).toString());
            } catch (IllegalStateException e) {
                DraraTixLog.e(new StringBuilder("Error creating ad or video events with error msg - ")
                        .append(e.getLocalizedMessage()).toString());
            }
        }

        // Called whether or not a session was created; the host itself is passed so the helper can
        // reach its fields.
        OmSdkHelper.Support.INSTANCE.startSession(this);

        // The loaded event is sent before the impression.
        try {
            MediaEvents events = this.mediaEvents;
            if (events != null) {
                VastProperties properties;
                // A skippable ad sends its skip offset; a non-skippable ad sends null in that
                // slot. The third argument is true and the position is standalone in both
                // branches.
                if (this.vastAd.isSkippable()) {
                    float skipOffset = this.vastAd.getSkipOffset();
                    Position position = Position.STANDALONE;
                    OmSdkHelper.Support.INSTANCE.checkNotNull(position, "Position is null");
                    properties = new VastProperties(true, skipOffset, true, position);
                } else {
                    Position position = Position.STANDALONE;
                    OmSdkHelper.Support.INSTANCE.checkNotNull(position, "Position is null");
                    properties = new VastProperties(false, null, true, position);
                }
                events.loaded(properties);
            }
        } catch (Exception e) {
            DraraTixLog.e(new StringBuilder("Error signaling ad load event with error msg - ")
                    .append(e.getLocalizedMessage()).toString());
        }

        try {
            AdEvents events = this.adEvents;
            // The impression is signaled only if ad events were created, and it comes after the
            // loaded event.
            if (events != null) {
                events.impressionOccurred();
            }
        } catch (IllegalArgumentException e) {
            DraraTixLog.e(new StringBuilder("Error signaling impression with error msg - ")
                    .append(e.getLocalizedMessage()).toString());
        } catch (IllegalStateException e) {
            DraraTixLog.e(new StringBuilder("Error signaling impression with error msg - ")
                    .append(e.getLocalizedMessage()).toString());
        }
    }
}
