/*
 * Checks the view disposables. ViewRemover and ParentViewRemover each detach a view from its
 * parent. Disposing ViewsClearer.instance leaves the container with no children. A
 * PreDrawDisposable passes itself to its callback on a pre-draw pass, and stops doing so once
 * disposed.
 */
package com.bytedance.android.viewdisposal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.smaato.sdk.util.Disposable;
import com.smaato.sdk.view.Views;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewDisposalTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void disposablesRemoveAndClearViews() {
        FrameLayout container = new FrameLayout(context);
        View first = new View(context);
        View second = new View(context);
        container.addView(first);
        container.addView(second);

        new ViewRemover(new Views.a(container), first).dispose();
        assertNull(first.getParent());

        new ParentViewRemover(new Views.b(FrameLayout.class), second).dispose();
        assertNull(second.getParent());

        // first is put back, so the clearer has a child to remove.
        container.addView(first);
        ViewsClearer.instance.dispose();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void preDrawDisposableUnhooksItself() {
        View view = new View(context);
        List<Disposable> fired = new ArrayList<>();
        PreDrawDisposable disposable = new PreDrawDisposable(view, fired::add);
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnPreDrawListener(disposable);

        // The first pre-draw pass hands the disposable to the callback once.
        observer.dispatchOnPreDraw();
        disposable.dispose();
        // After dispose, this pass adds nothing, so fired holds only one entry.
        observer.dispatchOnPreDraw();
        assertEquals(List.of(disposable), fired);
    }
}
