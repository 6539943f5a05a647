package app.webview.navbar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import app.sdk.core.internal.webview.BaseWebView;
import com.bytedance.android.ad.WebViewFactory;
import com.bytedance.android.analytics.AdProgressTracker;
import com.bytedance.android.hyprmxcontrol.OmSdkHelper;
import com.draratix.android.sdk.activity.DraraTixBaseViewController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ClosableNavWebViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Boolean> hides = new ArrayList<>();
    private final OmSdkHelper client = new OmSdkHelper();
    private final BaseWebView web = new BaseWebView(activity, null);
    private final ShadowWebView shadow = shadowOf(web);
    private final ClosableNavWebView view = (ClosableNavWebView) WebViewFactory.INSTANCE.invoke(activity,
            new DraraTixBaseViewController() {
                public AdProgressTracker getAdProgressTracker() {
                    return null;
                }

                public void c(boolean fromBackOrError) {
                    hides.add(fromBackOrError);
                }
            }, web, client);

    @Test
    public void showsTheClickThroughUnderABarThatClosesIt() {
        view.loadClickThroughUrl("https://127.0.0.1/offer");
        assertEquals("https://127.0.0.1/offer", shadow.getLastLoadedUrl());
        ViewGroup bar = (ViewGroup) view.getChildAt(0);
        assertEquals(Math.round(45 * activity.getResources().getDisplayMetrics().density), bar.getLayoutParams().height);
        ((CloseButton) bar.getChildAt(0)).performClick();
        assertEquals("[true]", hides.toString());

        // A load error steps back, or hides with no history; other schemes go outside.
        hides.clear();
        client.onReceivedError(web, -2, "offline", "https://127.0.0.1/a");
        shadow.pushEntryToHistory("https://127.0.0.1/a");
        shadow.pushEntryToHistory("https://127.0.0.1/b");
        client.onReceivedError(web, -2, "offline", "https://127.0.0.1/b");
        assertEquals(1, shadow.getGoBackInvocations());
        client.onPageStarted(web, "https://127.0.0.1/c", null);

        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
        assertEquals("market://details?id=x", shadowOf(activity).getNextStartedActivity().getDataString());
        client.onPageStarted(web, "tel:123", null);
        assertEquals("about:blank", shadow.getLastLoadedUrl());
        assertTrue(client.onRenderProcessGone(web, null));
        assertEquals("[true, false, false]", hides.toString());
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(client.shouldOverrideUrlLoading(web, "market://details?id=y"));
    }
}
