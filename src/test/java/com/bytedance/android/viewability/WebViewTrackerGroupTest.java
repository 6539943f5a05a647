/*
 * Checks that WebViewTrackerGroup forwards each call to every tracker in list order, and always
 * runs the trackers on the main thread. Each tracker is a proxy that records its name, the method,
 * and whether it ran on the main looper. Calls made on the main thread are delivered at once.
 * Calls from another thread are posted and run only when the test idles the main looper.
 */
package com.bytedance.android.viewability;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.smaato.sdk.core.analytics.WebViewViewabilityTracker;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewTrackerGroupTest {
    /**
     * A copy-on-write list, so entries written on any thread are seen by the test thread.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    private WebViewViewabilityTracker recorder(String name) {
        return (WebViewViewabilityTracker) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebViewViewabilityTracker.class}, (proxy, method, args) -> {
                    // The boolean shows the calling thread: true only when the tracker runs on the
                    // main looper.
                    calls.add(name + " " + method.getName() + " " + (Looper.myLooper() == Looper.getMainLooper()));
                    return null;
                });
    }

    @Test
    public void everyCallReachesEveryTrackerOnTheUiThread() throws Exception {
        WebViewTrackerGroup group = new WebViewTrackerGroup(Arrays.asList(recorder("a"), recorder("b")));
        WebView adView = new WebView(RuntimeEnvironment.getApplication());
        group.registerAdView(adView);
        group.registerFriendlyObstruction(new View(RuntimeEnvironment.getApplication()));
        // From another thread, the calls are posted to the UI thread.
        Thread worker = new Thread(() -> {
            group.startTracking();
            group.trackImpression();
            group.stopTracking();
        });
        worker.start();
        worker.join();
        // Only the four calls made on the test's main thread have run; the worker's calls are
        // still waiting on the main looper.
        assertEquals(4, calls.size());
        // Running the posted tasks delivers the worker's calls in the order it made them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a registerAdView true", "b registerAdView true",
                "a registerFriendlyObstruction true", "b registerFriendlyObstruction true",
                "a startTracking true", "b startTracking true", "a trackImpression true", "b trackImpression true",
                "a stopTracking true", "b stopTracking true"), calls);
    }
}
