/*
 * A TextView that shows the whole seconds left, rounding up and never showing a negative number.
 */
package com.bytedance.android.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the time left in the video, in whole seconds rounded up.
 */
public class CountdownView extends TextView {
  public CountdownView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Adding 999 before the integer division rounds up: 1001 ms shows 2, 1000 ms shows 1, and 0 ms
   * shows 0.
   */
  public void updateCountdown(int remainingMs) {
    // Before the video is prepared the duration reads -1, which shows 0.
    setText(String.valueOf(Math.max(0, (remainingMs + 999) / 1000)));
  }
}
