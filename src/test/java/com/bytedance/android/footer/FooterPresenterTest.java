/*
 * Drives FooterPresenter with a recording view and an ImageCacheManager whose in-memory icon map
 * is filled ahead of time under the icon's url. present builds a presenter, waits for the expected
 * number of view calls while draining the main thread, then discards the first recorded call. The
 * test checks the calls for a model with text, colour and icon, then the navigation calls, and a
 * blank model whose view reports itself invalid.
 */
package com.bytedance.android.footer;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bytedance.android.common.ImageCacheManager;
import com.bytedance.android.testing.Coroutines;
import com.bytedance.android.testing.Recorder;
import com.draratix.android.sdk.footer.FooterContract;
import com.draratix.android.sdk.network.HttpNetworkController;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FooterPresenterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> view = new ArrayList<>();
    /**
     * Shared with the cache manager, so a bitmap put here under a url is one the presenter can use
     * for that url.
     */
    private final ConcurrentHashMap<String, SoftReference<Bitmap>> icons = new ConcurrentHashMap<>();

    private FooterPresenter present(FooterUIModel model, int calls, String... trueFor) throws Exception {
        view.clear();
        // Methods named in trueFor are answered true by the recorder, as isContextInvalid is in
        // the second case.
        FooterPresenter presenter = new FooterPresenter(null, null, model, Recorder.of(FooterContract.View.class, view,
                trueFor), true, new ImageCacheManager(context, new HttpNetworkController(context), icons, 1));
        // Polls up to 250 times at 20 ms, about five seconds, because some view calls only arrive
        // after asynchronous work. Idling between sleeps runs whatever was posted back to the main
        // thread.
        for (int i = 0; i < 250 && view.size() < calls; i++) {
            Thread.sleep(20);
            Coroutines.idleMain();
        }
        // Drops the first recorded call, so the assertions start with what follows it.
        view.remove(0);
        return presenter;
    }

    @Test
    public void showsTheModelWithItsIcon() throws Exception {
        icons.put("icon", new SoftReference<>(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)));
        FooterImage icon = new FooterImage("icon", 40, 30, "logo");
        FooterPresenter presenter = present(new FooterUIModel("Win", "FF0000", 51, icon, null, false), 8);
        assertEquals("[setVisible[true], setMinimumHeight[51], enableNavigation[true], setText[Win], "
                + "setBackgroundColor[" + Color.RED + "]]", view.subList(0, 5).toString());
        assertEquals("isContextInvalid[]", view.get(5));
        // The bitmap's text is not fixed, so only width 40, height 30 and the description are
        // matched.
        assertTrue(view.get(6), view.get(6).matches("setIcon1\\[.*, 40, 30, logo]"));
        view.clear();
        presenter.enableBackwardNavigation(false);
        presenter.enableForwardNavigation(true);
        // Each navigation call goes straight to the view, and the recorder shows a
        // setVisible(true) between the two.
        assertEquals("[enableBackNavigation[false], setVisible[true], enableForwardNavigation[true]]", view.toString());

        // Blank text and no first icon: hidden, text untouched; an icon for a gone view is dropped.
        present(new FooterUIModel(" ", null, 0, null, icon, false), 5, "isContextInvalid");
        assertEquals("[setVisible[false], setMinimumHeight[0], enableNavigation[true], isContextInvalid[]]",
                view.toString());
    }
}
