/*
 * Builds a harness that shows an offer along the same path the SDK uses. A CoreScript is bound to
 * the application's session, and its presentation listener is kept. A local RecordingServer
 * becomes the SDK's base URL, so the test sees every network call. A test plays a show call
 * through the script and then calls start, which waits for the shared marker, takes the intent the
 * session started and builds the offer viewer from it. Close the screen to stop the server.
 */
package com.bytedance.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.BRARENOR.BRARENORDuel.DuelApplication;
import com.bytedance.android.hyprmxcontrol.ModuleReferences;
import com.bytedance.android.presentation.DefaultPresentationController;
import com.draratix.android.sdk.activity.DraraTixBaseViewController;
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity;
import com.draratix.android.sdk.utility.DraraTixProperties;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * An offer shown as the SDK shows it: the test plays the core script's show call, and the offer
 * viewer starts from the intent the session sent.
 */
public final class OfferScreen implements AutoCloseable {
    public final DuelApplication app = (DuelApplication) RuntimeEnvironment.getApplication();
    public final CoreScript script = new CoreScript(app.session);
    public final RecordingServer server = new RecordingServer();
    public final DefaultPresentationController presentation;
    public DraraTixOfferViewerActivity activity;

    public OfferScreen() throws Exception {
        // The base URL is set before initialise, so any request made during set-up already reaches
        // the recording server.
        DraraTixProperties.INSTANCE.setBaseUrl(server.url());
        script.initialise("[]");
        presentation = script.listener("HYPRPresentationListener");
    }

    /** Starts the offer viewer that the last show call asked for; returns its view controller. */
    @SuppressWarnings("unchecked")
    public <T extends DraraTixBaseViewController> T start() {
        // Blocks until ModuleReferences.sharedMarker is non-null before reading the intent.
        // getNextStartedActivity removes the intent it returns, so each start uses up one show
        // call's intent.
        CoreScript.await(() -> ModuleReferences.sharedMarker != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup drives the activity through create, start and resume, so its view controller
        // exists when it is read.
        activity = Robolectric.buildActivity(DraraTixOfferViewerActivity.class, intent).setup().get();
        // The cast is unchecked: the caller's T must match the controller this intent produced, or
        // a ClassCastException appears at the caller's assignment.
        return (T) activity.getViewController();
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due in that window, so the
     * viewer's timers fire without real waiting.
     */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Override
    public void close() {
        server.close();
    }
}
