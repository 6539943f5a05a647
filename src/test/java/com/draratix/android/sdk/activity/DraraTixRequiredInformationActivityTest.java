/*
 * Opens the required-information form through the script's showRequiredInfo with three fields: a
 * date, a single-choice set and a natural number from 1 to 120. The test fills the form in through
 * its views and submits it. Each submit must stop at the first unanswered or out-of-range field
 * with a toast naming it. Once every answer is valid, the answers go to the script and the form
 * finishes, and a second form is then cancelled with back. A recording server, set as the base URL
 * in the constructor, is closed after each test.
 */
package com.draratix.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.BRARENOR.BRARENORDuel.DuelApplication;
import com.bytedance.android.hyprmxcontrol.ModuleReferences;
import com.bytedance.android.presentation.DefaultPresentationController;
import com.bytedance.android.testing.CoreScript;
import com.bytedance.android.testing.Coroutines;
import com.bytedance.android.testing.RecordingServer;
import com.draratix.android.R;
import com.draratix.android.sdk.utility.DraraTixProperties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The form as the script's showRequiredInfo opens it, filled in, submitted and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class DraraTixRequiredInformationActivityTest {
    /**
     * Age accepts 1 to 120; the test enters 121 to hit the upper bound and 30 to pass.
     */
    private static final String FIELDS = "[{\"Type\": \"Date\", \"Title\": \"Birthday\", \"Name\": \"dob\"},"
            + "{\"Type\": \"SingleSelectSet\", \"Title\": \"Plan\", \"Name\": \"plan\", \"Values\": [{\"Label\": \"Gold\", \"Value\": \"g\"}]},"
            + "{\"Type\": \"NaturalNumber\", \"Title\": \"Age\", \"Name\": \"age\", \"min\": 1, \"max\": 120}]";
    private final DuelApplication app = (DuelApplication) RuntimeEnvironment.getApplication();
    private final CoreScript script = new CoreScript(app.session);
    private final RecordingServer server;

    /**
     * The server and base URL are set up in the constructor, so both are in place before the test
     * body initialises the script.
     */
    public DraraTixRequiredInformationActivityTest() throws Exception {
        server = new RecordingServer();
        DraraTixProperties.INSTANCE.setBaseUrl(server.url());
    }

    @After
    public void tearDown() {
        server.close();
    }

    private DraraTixRequiredInformationActivity open(DefaultPresentationController presentation) {
        // Clearing sharedFactory first makes the wait below wait for this call's form. Without it,
        // the second open would see the first form's factory and go on at once.
        ModuleReferences.sharedFactory = null;
        presentation.showRequiredInfo(FIELDS, "{\"user_info_form\": {\"title\": \"About you\"}}");
        CoreScript.await(() -> ModuleReferences.sharedFactory != null);
        // The activity is built from the intent the app started most recently, so open must be
        // called once for each form started.
        return Robolectric.buildActivity(DraraTixRequiredInformationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theFormSendsValidAnswersAndNamesTheFieldThatIsMissing() {
        // initialise runs before listener, which returns the presentation listener the script
        // registered.
        script.initialise("[]");
        DefaultPresentationController presentation = script.listener("HYPRPresentationListener");
        DraraTixRequiredInformationActivity form = open(presentation);
        assertEquals("About you", ((TextView) form.findViewById(R.id.draratix_required_info_title)).getText().toString());
        LinearLayout fields = form.findViewById(R.id.draratix_required_info_fields);
        TextView submit = form.findViewById(R.id.draratix_required_info_submit);

        submit.performClick();
        assertEquals("Please pick a date for Birthday.", ShadowToast.getTextOfLatestToast());
        // The inputs sit at child indexes 1, 3 and 5, one per field in FIELDS order. Clicking the
        // date input opens datePickerDialog.
        fields.getChildAt(1).performClick();
        // Months are zero-based in updateDate, so (2000, 0, 5) becomes 2000-01-05, as the next
        // check shows.
        form.datePickerDialog.updateDate(2000, 0, 5);
        form.datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // idleMain lets the main-thread work started by the positive button finish before the text
        // is read.
        Coroutines.idleMain();
        assertEquals("2000-01-05", ((TextView) fields.getChildAt(1)).getText().toString());
        submit.performClick();
        assertEquals("Please choose an answer for Plan.", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) fields.getChildAt(3)).getChildAt(0).performClick();
        ((TextView) fields.getChildAt(5)).setText("121");
        submit.performClick();
        assertEquals("Please enter a number between 1 and 120.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((TextView) fields.getChildAt(5)).setText("30");
        submit.performClick();
        // The answers reach the script keyed by each field's Name: the date as text, the plan as
        // its value g rather than its label Gold, and age as a number.
        script.evaluated("HYPRPresentationController.requiredInfoPresentationCompletedWithParams("
                + "{\"dob\":\"2000-01-05\",\"plan\":\"g\",\"age\":30});");
        assertTrue(form.isFinishing());

        // The same presentation opens a second form. Because open resets sharedFactory, the first
        // form cannot be returned again.
        DraraTixRequiredInformationActivity cancelled = open(presentation);
        cancelled.onBackPressed();
        script.evaluated("HYPRPresentationController.requiredInfoPresentationCancelled();");
        assertTrue(cancelled.isFinishing());
    }
}
