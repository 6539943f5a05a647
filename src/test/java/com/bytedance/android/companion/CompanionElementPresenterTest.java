/*
 * Robolectric tests of CompanionElementPresenter preparing a VastElementView from a
 * VastCompanionScenario. When the resource yields a URI, it is loaded into the view. The view is
 * sized from the scenario's dp width and height, scaled to fit the screen, or given the screen's
 * full size when no size is set. A resource with neither URI reports one
 * VastElementLoadingException and leaves the view unloaded, with no layout params.
 */
package com.bytedance.android.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.video.vast.model.VastCompanionScenario;
import com.smaato.sdk.video.vast.model.VastScenarioResourceData;
import com.smaato.sdk.video.vast.utils.VastScenarioResourceDataConverter;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementLoadingException;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompanionElementPresenterTest {
    private static final String URI = "http://127.0.0.1/companion.html";
    private final List<VastElementException> errors = new ArrayList<>();

    @Test
    public void loadsCompanionScaledToFitScreen() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // The companion is twice the screen width in dp and half that tall, so fitting halves both
        // sides. For example, 1080 px at density 2 gives 1080 dp (2160 px) by 540 dp (1080 px),
        // which scales to 1080 by 540 px.
        float widthDp = 2 * screenWidth / metrics.density;
        // Either slot of VastScenarioResourceData can supply the URI: here it is the second, and
        // in the unsized case the first.
        VastElementView view = prepare(new VastCompanionScenario(new VastScenarioResourceData(null, URI), widthDp, widthDp / 2));

        assertEquals(URI, shadowOf(view).getLastLoadedUrl());
        assertEquals(screenWidth, view.getLayoutParams().width);
        assertEquals(screenWidth / 2, view.getLayoutParams().height);

        // No size given: the screen's size.
        VastElementView unsized = prepare(new VastCompanionScenario(new VastScenarioResourceData(URI, null), null, null));
        assertEquals(screenWidth, unsized.getLayoutParams().width);
        assertEquals(metrics.heightPixels, unsized.getLayoutParams().height);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void reportsResourceThatGivesNoUri() {
        VastElementView view = prepare(new VastCompanionScenario(new VastScenarioResourceData(null, null), 100f, 50f));

        assertNull(shadowOf(view).getLastLoadedUrl());
        assertNull(view.getLayoutParams());
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof VastElementLoadingException);
    }

    private VastElementView prepare(VastCompanionScenario scenario) {
        VastElementView view = new VastElementView(RuntimeEnvironment.getApplication());
        // The Logger is an empty anonymous implementation. Element errors are collected through
        // errors::add so tests can count and type them.
        new CompanionElementPresenter(new Logger() {}, scenario, new VastScenarioResourceDataConverter())
                .prepare(view, errors::add);
        return view;
    }
}
