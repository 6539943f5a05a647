package com.bytedance.android.common;

import static org.junit.Assert.assertEquals;

import android.text.Selection;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UrlLinkMovementMethodTest {
    private final List<String> clicks = new ArrayList<>();
    private final TextView text = new TextView(RuntimeEnvironment.getApplication());

    private void touch(int action, float x) {
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
    }

    @Test
    public void aTapOnALinkSendsItsUrl() {
        SpannableString content = new SpannableString("terms other and more words");
        content.setSpan(new URLSpan("https://127.0.0.1/terms"), 0, 5, 0);
        content.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                clicks.add("other");
            }
        }, 6, 11, 0);
        text.setMovementMethod(new UrlLinkMovementMethod(clicks::add));
        text.setText(content);
        text.setLayoutParams(new ViewGroup.LayoutParams(2000, 2000));
        int exactly = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        text.measure(exactly, exactly);
        text.layout(0, 0, 2000, 2000);

        touch(MotionEvent.ACTION_DOWN, 0);
        assertEquals(5, Selection.getSelectionEnd(text.getText()));
        touch(MotionEvent.ACTION_UP, 0);
        // Another kind of span is not clicked; outside any span the selection goes.
        touch(MotionEvent.ACTION_UP, text.getLayout().getPrimaryHorizontal(8));
        touch(MotionEvent.ACTION_DOWN, 1900);
        assertEquals(-1, Selection.getSelectionEnd(text.getText()));
        assertEquals("[https://127.0.0.1/terms]", clicks.toString());
    }
}
