/*
 * Checks WebViewPresenter on a closeable web view inflated from the library layout. Only web URLs
 * are shown, and a shown page starts with cleared history. The close button blanks and hides the
 * view. Back first steps through the web view's history and then hides the view. The parent
 * presenter is a Recorder, so showing and hiding appear as onWebViewShown and onWebViewHidden
 * calls.
 */
package com.bytedance.android.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.android.testing.Recorder;
import com.draratix.android.R;
import com.draratix.android.sdk.webview.CloseableWebViewContract;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewPresenterTest {
    private final List<String> parent = new ArrayList<>();
    private final LinearLayout box = (LinearLayout) LayoutInflater.from(RuntimeEnvironment.getApplication())
            .inflate(R.layout.draratix_closeable_webview, null);
    private final CloseableWebView view = new CloseableWebView(box);
    private final WebViewPresenter presenter = new WebViewPresenter(view,
            Recorder.of(CloseableWebViewContract.ParentPresenter.class, parent));
    private final ShadowWebView web = shadowOf(view.webView);

    @Test
    public void showsAWebUrlWithFreshHistoryAndHidesOnCloseOrBack() {
        // An ftp URL is not shown, so the box stays GONE.
        presenter.showUrl("ftp://127.0.0.1/file");
        assertEquals(View.GONE, box.getVisibility());
        web.performSuccessfulPageLoadClientCallbacks();
        presenter.showUrl("https://127.0.0.1/terms");
        // The main looper is idled before checking, so any work the presenter posted has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(web.wasClearHistoryCalled());

        // The close button loads about:blank, hides the box and reports the hide to the parent.
        box.findViewById(R.id.draratix_close_button).performClick();
        assertEquals("about:blank", web.getLastLoadedUrl());
        assertEquals(View.GONE, box.getVisibility());
        assertEquals("[onWebViewShown[], onWebViewHidden[]]", parent.toString());
        assertFalse("hidden: back is the caller's", presenter.handleBack());

        presenter.showUrl("http://127.0.0.1/a");
        shadowOf(Looper.getMainLooper()).idle();
        // Two history entries let the first back step within the web view instead of hiding it.
        web.pushEntryToHistory("http://127.0.0.1/a");
        web.pushEntryToHistory("http://127.0.0.1/b");
        assertTrue(presenter.handleBack());
        assertEquals(1, web.getGoBackInvocations());
        // After one step back no earlier entry is left, so this back hides the view and still
        // returns true.
        assertTrue(presenter.handleBack());
        assertEquals(View.GONE, box.getVisibility());
    }
}
