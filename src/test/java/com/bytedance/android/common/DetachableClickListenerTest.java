/*
 * Checks that DetachableClickListener forwards clicks to its delegate while its dialog is shown,
 * and drops them after the dialog is dismissed and leaves the window. The listener is bound after
 * show(), so its dialog is already attached when binding happens.
 */
package com.bytedance.android.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetachableClickListenerTest {
    @Test
    public void forwardsClicksUntilItsDialogLeavesTheWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        DetachableClickListener listener = new DetachableClickListener((dialog, which) -> clicks.add(which));
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("offline")
                .setPositiveButton("OK", listener).create();
        dialog.show();
        listener.bindDialog(dialog);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);

        // Dismissing and then idling the looper lets the window detach be processed. After that, a
        // direct onClick with the same dialog and button no longer reaches the delegate.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("no click reaches the delegate after the detach", 1, clicks.size());
    }
}
