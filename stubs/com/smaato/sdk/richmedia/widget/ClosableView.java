// Stand-in for the Smaato SDK's closable frame: ad content under a close button.
package com.smaato.sdk.richmedia.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class ClosableView extends FrameLayout {
    private final ImageButton closeButton;

    public ClosableView(Context context) {
        super(context);
        closeButton = new ImageButton(context);
        closeButton.setContentDescription("Close");
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        closeButton.setOnClickListener(button -> listener.onCloseClick());
    }

    public void addContent(View content) {
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageButton getCloseButton() {
        return closeButton;
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }
}
