/*
 * Checks ViewVisibility.isViewVisible, which compares the share of a view's area inside its window
 * with the given ratio. A view that is not VISIBLE, or whose window lacks focus, fails at any
 * ratio. The activity is set up and given window focus, and the main looper is idled so layout has
 * run before measuring.
 */
package com.bytedance.android.visibility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewVisibilityTest {

    @Test
    public void measuresVisibleShareOfFocusedView() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // The view is placed relative to this width, so that its right half lies beyond the edge.
        int rootWidth = activity.getWindow().getDecorView().getWidth();
        View view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 200);
        // Half the view hangs past the right edge.
        params.leftMargin = rootWidth - 50;
        root.addView(view, params);
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        // A 100 by 200 view with 50 px inside the edge shows 50 × 200 = 10,000 of 20,000 px, a
        // share of 0.5, so it meets 0.5 but not 0.6.
        assertTrue(ViewVisibility.isViewVisible(view, 0.5));
        assertFalse(ViewVisibility.isViewVisible(view, 0.6));
        view.setVisibility(View.INVISIBLE);
        // An invisible view fails even at a ratio of 0.
        assertFalse(ViewVisibility.isViewVisible(view, 0.0));
        view.setVisibility(View.VISIBLE);
        controller.windowFocusChanged(false);
        // With window focus lost, the view fails even at 0.
        assertFalse(ViewVisibility.isViewVisible(view, 0.0));
    }
}
