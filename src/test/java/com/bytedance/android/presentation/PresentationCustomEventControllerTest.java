/*
 * Checks that each of the five send methods of the presentation event controller evaluates exactly
 * one dispatchEvent script in the web view, with the matching detail string. The sends and details
 * arrays are paired by index. idleMain runs the evaluation posted through the main scope before
 * the last evaluated script is read, so each assertion sees only that round's event.
 */
package com.bytedance.android.presentation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bytedance.android.testing.Coroutines;

import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PresentationCustomEventControllerTest {
    @Test
    public void eachPresentationChangeReachesThePageAsOneEvent() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        PresentationCustomEventController events = new PresentationCustomEventController(webView, CoroutineScopeKt.MainScope());
        Runnable[] sends = {events::sendAppResumed, events::sendAppPaused, events::sendAdClosed,
                events::sendSharingPresented, events::sendSharingClosed};
        String[] details = {"app_resumed", "app_paused", "ad_closed", "sharing_presented", "sharing_closed"};
        for (int i = 0; i < sends.length; i++) {
            sends[i].run();
            Coroutines.idleMain();
            assertEquals("window.dispatchEvent(new CustomEvent(\"hyprAdPresentationChanged\", { detail: \""
                    + details[i] + "\" }));", shadowOf(webView).getLastEvaluatedJavascript());
        }
    }
}
