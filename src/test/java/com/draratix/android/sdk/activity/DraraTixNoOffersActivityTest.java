/*
 * Drives the no-offers screen end to end. The core script is initialised against a recording
 * server, and its presentation listener is asked to show a no-ad screen with a title and a color.
 * The activity is then built from the intent the application last started. The test checks the
 * title's text and color, clicks close, and requires the script to receive adDismissed(false), the
 * activity to finish and the shared dependencies to be cleared. Order matters: the base URL must
 * point at the server before initialise, and the activity is built only once sharedDependencies is
 * set.
 */
package com.draratix.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.BRARENOR.BRARENORDuel.DuelApplication;
import com.bytedance.android.hyprmxcontrol.ModuleReferences;
import com.bytedance.android.presentation.DefaultPresentationController;
import com.bytedance.android.testing.CoreScript;
import com.bytedance.android.testing.RecordingServer;
import com.draratix.android.R;
import com.draratix.android.sdk.utility.DraraTixProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The no-offers screen as the script's showNoAd opens it. */
@RunWith(RobolectricTestRunner.class)
public class DraraTixNoOffersActivityTest {
    @Test
    public void showsTheNoAdTitleAndClosingDismissesTheAd() throws Exception {
        DuelApplication app = (DuelApplication) RuntimeEnvironment.getApplication();
        CoreScript script = new CoreScript(app.session);
        // try-with-resources closes the recording server whether or not an assertion fails.
        try (RecordingServer server = new RecordingServer()) {
            DraraTixProperties.INSTANCE.setBaseUrl(server.url());
            script.initialise("[]");
            DefaultPresentationController presentation = script.listener("HYPRPresentationListener");
            presentation.showNoAd("{\"no_ad\": {\"title\": \"Nothing for you today\", \"title_color\": \"#FF0000\"}}");
            // CoreScript.await polls until showNoAd has set the shared dependencies, and only then
            // is the started intent taken and the activity built from it.
            CoreScript.await(() -> ModuleReferences.sharedDependencies != null);
            DraraTixNoOffersActivity screen = Robolectric.buildActivity(DraraTixNoOffersActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();

            TextView title = screen.findViewById(R.id.draratix_no_offers_title);
            assertEquals("Nothing for you today", title.getText().toString());
            // The six-digit hex #FF0000 carries no alpha, so the text color read back is the fully
            // opaque 0xFFFF0000.
            assertEquals(0xFFFF0000, title.getCurrentTextColor());
            screen.findViewById(R.id.draratix_no_offers_close).performClick();
            // The argument is false here, as in every dismissal in these tests that is not
            // preceded by an adRewarded call.
            script.evaluated("HYPRPresentationController.adDismissed(false);");
            assertTrue(screen.isFinishing());
            // Closing clears sharedDependencies, which is what lets a later wait on it tell a new
            // presentation apart from this one.
            assertNull(ModuleReferences.sharedDependencies);
        }
    }
}
