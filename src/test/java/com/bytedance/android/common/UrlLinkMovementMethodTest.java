/*
 * Robolectric test of UrlLinkMovementMethod on a laid-out TextView. Touches land at the top-left
 * point, so a span over characters 0 to 5 is hit. A touch down on a URLSpan selects the span's
 * text, and the touch up passes its URL to the callback. Other ClickableSpans are not clicked, and
 * a touch down outside any span clears the selection.
 */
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

@RunWith(RobolectricTestRunner.class)
public class UrlLinkMovementMethodTest {
    private final List<String> clicks = new ArrayList<>();
    private final TextView text = new TextView(RuntimeEnvironment.getApplication());

    private void show(SpannableString content) {
        text.setText(content);
        // Measuring and laying out at exactly 2000x2000 gives the text a layout, which is what
        // lets a touch point be mapped to a character offset.
        text.setLayoutParams(new ViewGroup.LayoutParams(2000, 2000));
        int exactly = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        text.measure(exactly, exactly);
        text.layout(0, 0, 2000, 2000);
    }

    private void touch(int action) {
        // Builds an event at time 0 with x=0 and y=1 and no meta state; the event is not recycled.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 1, 0));
    }

    @Test
    public void aTapOnALinkSendsItsUrl() {
        text.setMovementMethod(new UrlLinkMovementMethod(clicks::add));
        SpannableString link = new SpannableString("terms and more words");
        link.setSpan(new URLSpan("https://127.0.0.1/terms"), 0, 5, 0);
        show(link);
        touch(MotionEvent.ACTION_DOWN);
        // 5 is the end of the "terms" span, so the touch down selected the whole link.
        assertEquals(5, Selection.getSelectionEnd(text.getText()));
        touch(MotionEvent.ACTION_UP);

        // Another kind of span is not clicked; outside any span the selection goes.
        SpannableString other = new SpannableString("other and more words");
        other.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                clicks.add("other");
            }
        }, 0, 5, 0);
        show(other);
        touch(MotionEvent.ACTION_UP);
        show(new SpannableString("plain words"));
        Selection.setSelection((SpannableString) text.getText(), 0, 5);
        touch(MotionEvent.ACTION_DOWN);
        // -1 means there is no selection: the touch down on plain text cleared the 0 to 5
        // selection set just before.
        assertEquals(-1, Selection.getSelectionEnd(text.getText()));
        // Only the URLSpan's address was recorded; the other ClickableSpan added nothing.
        assertEquals("[https://127.0.0.1/terms]", clicks.toString());
    }
}
