/*
 * Robolectric test of AlertDialogPresenter used as an InternetConnectionDialog on a live activity.
 * show() opens the dialog with an action that records "retry", which lets the test see when the
 * action runs. The message depends on connectivity: with a network it is the ad-display error, and
 * with no active network it is the no-internet message. A finishing activity gets no dialog at
 * all.
 */
package com.bytedance.android.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.draratix.android.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogPresenterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> actions = new ArrayList<>();

    private InternetConnectionDialog show() {
        InternetConnectionDialog dialog = new AlertDialogPresenter();
        dialog.show(activity, () -> {
            actions.add("retry");
            // The action is a Kotlin function, so the lambda must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        return dialog;
    }

    @Test
    public void tellsWhyAndRunsTheActionOnOk() {
        InternetConnectionDialog dialog = show();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.draratix_ad_display_error), shadowOf(shown).getMessage());
        assertTrue(dialog.isShowing());
        // The negative button runs the action and dismisses the dialog. The looper is idled so the
        // click's posted work finishes before the checks.
        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[retry]", actions.toString());
        assertFalse(dialog.isShowing());

        // Clearing the active network info is what switches the dialog to the no-internet message.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        show();
        assertEquals(activity.getString(R.string.draratix_no_internet_error_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        activity.finish();
        assertFalse("a finishing activity shows none", show().isShowing());
    }
}
