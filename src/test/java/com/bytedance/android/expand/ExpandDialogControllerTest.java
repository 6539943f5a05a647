/*
 * Checks ExpandDialogController moving a view out of its parent into a ClosableView inside a
 * dialog shown over the resumed activity. It also checks the listener calls this makes. Both the
 * close button and a back key report onCloseClicked with the same button. dismiss hides the dialog
 * and clears the controller's dialog field. With no resumed activity, expand reports failure and
 * shows nothing.
 */
package com.bytedance.android.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.smaato.sdk.core.lifecycle.ActivityProvider;
import com.smaato.sdk.richmedia.widget.ClosableView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExpandDialogControllerTest {
    /**
     * Listener calls in the order they came, as shown, failed or close.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Every button handed to the listener, checked afterwards to be the ClosableView's own close
     * button.
     */
    private final List<ImageButton> buttons = new ArrayList<>();
    private final ExpandDialogController.ExpandListener listener = new ExpandDialogController.ExpandListener() {
        @Override
        public void onShown(ImageButton closeButton) {
            events.add("shown");
            buttons.add(closeButton);
        }

        @Override
        public void onFailedToExpand() {
            events.add("failed");
        }

        @Override
        public void onCloseClicked(ImageButton closeButton) {
            events.add("close");
            buttons.add(closeButton);
        }
    };

    @Test
    public void expandsContentIntoClosableDialog() {
        // ActivityProvider gets the application before the activity is set up; the test relies on
        // it knowing that activity as resumed.
        ActivityProvider.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout oldParent = new FrameLayout(activity.get());
        View content = new View(activity.get());
        oldParent.addView(content);
        ExpandDialogController controller = new ExpandDialogController();

        controller.expand(content, listener);
        // The main looper is drained before the dialog is inspected, so any work the controller
        // posted has run.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = controller.dialog;
        assertTrue(dialog.isShowing());
        ClosableView closable = (ClosableView) content.getParent();
        // The content left its old parent, since a view can have only one parent.
        assertEquals(0, oldParent.getChildCount());
        closable.getCloseButton().performClick();
        // Back is sent as a down and up pair, yet the events list shows it yields a single close,
        // as the button does.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("shown", "close", "close"), events);
        for (ImageButton button : buttons) {
            assertSame(closable.getCloseButton(), button);
        }

        controller.dismiss();
        assertFalse(dialog.isShowing());
        // The dialog reference is gone too, so the later failed expand can be seen to leave it
        // null.
        assertNull(controller.dialog);

        // With no resumed activity, nothing is shown and only the failure is reported.
        activity.pause();
        controller.expand(content, listener);
        assertNull(controller.dialog);
        assertEquals("failed", events.get(events.size() - 1));
    }
}
